/*
 * Builds Android views and drawables in code: it converts dp to pixels, loads PNGs from assets,
 * draws rounded white card backgrounds and pressed/normal button selectors, and assembles a
 * coloured title bar with a back button and a centred title. The selector and header builders
 * reuse dpToPx and loadAssetDrawable. createHeader stores the back button it creates in the static
 * backButton field, replacing whatever an earlier call left there.
 */
package com.renlelio.mshield.sof.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class UiFactory {
	public  static String colorText = "#33475F";
    public  static String colorPrimary = "#3F51B5";
    public  static String colorPrimaryDark = "#303F9F";
    public  static String colorAccent = "#FF4081";
    /**
     * Each createHeader call sets this to that header's back button, so it only points at the most
     * recently built header.
     */
    public static ImageButton backButton;
    /**
     * An alpha of 0x50 on black gives a translucent shadow tint.
     */
    public static int shadowColor=Color.parseColor("#50000000");

	public static int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel by adding 0.5 before truncating: at density 1.5, 15dp gives
		// 22.5 + 0.5 = 23 px; at density 2.0, 50dp gives 100.5, truncated to 100 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static BitmapDrawable loadAssetDrawable(Context context, String name){
        BitmapDrawable btnDrawable = null;
        try {
            // Callers pass only the base name and the .png suffix is appended here, so "input"
            // opens input.png from the assets.
            name += ".png";
            Bitmap bitmap = BitmapFactory.decodeStream(context.getAssets().open(name));
            btnDrawable = new BitmapDrawable(bitmap);
        } catch (Exception e){
            // Any failure, such as a missing asset or a read error, is only logged and null is
            // returned, so callers must cope with a null drawable.
            e.printStackTrace();
        }
        return btnDrawable;
    }

	/**
	 * 创建白色背景框样式
	 */
	public static GradientDrawable createWhiteCardDrawable() {
		int borderColor=Color.parseColor("#dddddd");
		int whiteColor = Color.parseColor("#ffffff");   
		GradientDrawable backGradientDrawable = new GradientDrawable();    
		backGradientDrawable.setColor(whiteColor);
		// The corner radius and stroke width are raw pixels, not dp, so they do not scale with
		// screen density.
		backGradientDrawable.setCornerRadius(8); 
		backGradientDrawable.setStroke(1, borderColor);
		
		return backGradientDrawable;
	}
	
	/**
	 * 创建白色背景框样式
	 */
	public static GradientDrawable createWhiteCardLargeDrawable() {
		int borderColor=Color.parseColor("#dddddd");
		int whiteColor = Color.parseColor("#ffffff");   
		GradientDrawable backGradientDrawable = new GradientDrawable();    
		backGradientDrawable.setColor(whiteColor);
		// Builds the same card as createWhiteCardDrawable but with a 20 px corner radius.
		backGradientDrawable.setCornerRadius(20); 
		backGradientDrawable.setStroke(1, borderColor);
		
		return backGradientDrawable;
	}
	
	/**
	 * 自定义按钮样式
	 */
	public static StateListDrawable createButtonSelector(Context context) {
		StateListDrawable drawable = new StateListDrawable();
		//获取原按钮背景图
		BitmapDrawable onDrawable = loadAssetDrawable(context,"input");
		//获取被按时按钮背景图
		BitmapDrawable offDrawable = loadAssetDrawable(context,"keyboard_bg_on");
		// StateListDrawable picks the first state set that matches, so the pressed entry must be
		// added before the empty set, which matches every state.
		drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, offDrawable);
		// The empty state set is the fallback whenever the button is not both enabled and pressed.
		drawable.addState(new int[]{}, onDrawable);
		return drawable;
	}
	
	/**
	 * 自定义按钮样式
	 */
	public static StateListDrawable createColorSelector(String buttonColor) {
		StateListDrawable drawable = new StateListDrawable();
		int buttonBorderColor;
		int buttonBackgroundColor;
		int offBorderColor;
		int offBackgroundColor;
		// An empty string selects the built-in two-colour pair.
		if(buttonColor.equals("")){
		//获取原背景颜色
			buttonBorderColor=Color.parseColor("#50ccff");
			buttonBackgroundColor=Color.parseColor("#50ccff");
			offBorderColor=Color.parseColor("#00aaef");
			offBackgroundColor=Color.parseColor("#00aaef");
		}else{
			// A custom colour is used for border and fill in both states, so the button shows no
			// visible change when pressed; a string Color.parseColor cannot read throws
			// IllegalArgumentException.
			buttonBorderColor=Color.parseColor(buttonColor);
			buttonBackgroundColor=Color.parseColor(buttonColor);
			offBorderColor=Color.parseColor(buttonColor);
			offBackgroundColor=Color.parseColor(buttonColor);
		}
		GradientDrawable buttonDrawable = new GradientDrawable();    
		buttonDrawable.setColor(buttonBackgroundColor);
		buttonDrawable.setCornerRadius(20); 
		buttonDrawable.setStroke(1, buttonBorderColor);
			
		GradientDrawable offDrawable  = new GradientDrawable();    
		offDrawable.setColor(offBackgroundColor);
		offDrawable.setCornerRadius(20); 
		offDrawable.setStroke(1, offBorderColor);
			
			
		// With the default colours, the enabled-and-pressed state shows the lighter #50ccff fill
		// and any other state shows #00aaef.
		drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, buttonDrawable);
		drawable.addState(new int[]{}, offDrawable);

		return drawable;
	}

	/**
	 * 创建标题栏
	 */
	public static LinearLayout createHeader(Context context, String title,String headColor) {
		// 标题栏整体布局
		LinearLayout LL_Parent = new LinearLayout(context);
		int headerColor;
		// An empty headColor falls back to the default blue; any other value must be a string
		// Color.parseColor accepts.
		if(headColor.equals("")){
			//获取原背景颜色
			headerColor=Color.parseColor("#00aaef");
		}else{
			headerColor=Color.parseColor(headColor);
		}
		LL_Parent.setBackgroundColor(headerColor);
		LL_Parent.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// 整体中间线性布局 
		LinearLayout LL_Body=new LinearLayout(context);
		// The fixed 50dp row height with vertical centring keeps the back button and the title
		// level with each other.
		LL_Body.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 50)));
		// 设置相对view居中
		LL_Body.setGravity(Gravity.CENTER_VERTICAL);
		
		//相对布局
		RelativeLayout RL_Body=new RelativeLayout(context);
		RL_Body.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// 返回按钮
		backButton= new ImageButton(context);
		// 返回按钮背景
		BitmapDrawable backDrawable = loadAssetDrawable(context,"header_jiantou");
		// If the asset failed to load, backDrawable is null and the button gets no background
		// image.
		backButton.setBackgroundDrawable(backDrawable);
		// 在相对布局中，返回按钮
		RelativeLayout.LayoutParams backLayoutParams=new RelativeLayout.LayoutParams(dpToPx(context, 30), dpToPx(context, 30));
		backButton.setLayoutParams(backLayoutParams);
		RL_Body.addView(backButton);
		// 标题
		TextView titleView=new TextView(context);
		titleView.setText(title);
		// 标题居中
		titleView.setGravity(Gravity.CENTER);
		// 标题颜色
		titleView.setTextColor(Color.parseColor("#ffffff"));
		// 标题字号
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// 在相对布局中，标题
		RelativeLayout.LayoutParams titleLayoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);	
		// Sets right and bottom margins of 15dp; the title spans the full width, so CENTER gravity
		// centres its text across the whole bar rather than beside the back button.
		titleLayoutParams.setMargins(0, 0, dpToPx(context, 15), dpToPx(context, 15));
		// Both the RIGHT and END rules are set, so the alignment holds in left-to-right and
		// right-to-left layouts.
		titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END); 
		titleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);  
		titleView.setLayoutParams(titleLayoutParams);
		RL_Body.addView(titleView);
				
		// The views nest as parent, then the 50dp row, then the RelativeLayout holding the back
		// button and title; the outer layout carries the background colour.
		LL_Body.addView(RL_Body);
		LL_Parent.addView(LL_Body);

		return LL_Parent;
	}
}
