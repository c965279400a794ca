/*
 * Renders an expandable certificate and seal menu whose rows and status badges depend on which
 * certificate provider `caType` names. Top-level `PersonalSeal` rows (type 0) expand or collapse
 * their children on tap. Child `SubPersonalSeal` rows (type 1) show a title and a left icon chosen
 * by `setDrableWithTextView`. For some providers they also show a status label and a switch,
 * driven by values in `DoctorUtil.getSharedPreferences`. The adapter never writes those
 * preferences. The only outward signal is an EventBus post when the keep-password switch changes.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.util.DoctorUtil;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.PersonalSeal;
import com.valdavel.doctorSite.rx.bean.SubPersonalSeal;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PersonalSealAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder> {
    /**
     * Used by `convert` for shared preferences and by `setDrableWithTextView` to load icons.
     */
    public Context context;
    /**
     * Selects the branch in `convert`: "ywx", "dfzx", "xby" or "yb_xby". With any other value,
     * rows get their layout but no text, icon or listener is bound.
     */
    public String caType;
    /**
     * Each item's type must be 0 or 1 to match a registered layout. Type-0 items must be
     * `PersonalSeal` and type-1 items must be `SubPersonalSeal`, or the casts in `convert` throw.
     */
    public PersonalSealAdapter(List<MultiItemEntity> data, Context context, String caType) {
        super(data);
        this.context=context;
        this.caType=caType;
       addItemType(0, R.layout.item_personal_seal_type0);
       addItemType(1, R.layout.item_personal_seal_type1);
    }



    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        // A switch on a String throws NullPointerException if `caType` is null.
        switch (caType){
            case "ywx":
                int type = helper.getItemViewType();
                switch (type) {
                    case 0://0级标题
                        PersonalSeal personalSeal = (PersonalSeal) item;
                        helper.setText(R.id.title,personalSeal.title);
                        // The listener captures this row's item. `toggleYwxItem` reads the
                        // holder's position only at click time, because expanding or collapsing
                        // earlier groups shifts positions after binding.
                        helper.itemView.setOnClickListener(view -> {
                            toggleYwxItem(personalSeal,helper,view);
                        });
                        TextView textView = helper.getView(R.id.title);
                        setDrableWithTextView(textView,personalSeal.title);
                        break;

                    case 1://1级标题
                        SubPersonalSeal subPersonalSeal = (SubPersonalSeal)item;
                        // With BaseViewHolder, `setGone(id, true)` makes the view visible and
                        // `false` makes it GONE. Here the status label shows only on the "证书下载"
                        // row, and only when "ywx_isdowncert" is true and "ywx_openid" equals
                        // "ywx_service_openid". The switch shows only on the "免密签名(30天)" row.
                        helper.setText(R.id.subTitle,subPersonalSeal.title)
                                .setGone(R.id.subState,subPersonalSeal.title.equals("证书下载")&&DoctorUtil.getSharedPreferences(context).getBoolean("ywx_isdowncert",false)
                                        &&DoctorUtil.getSharedPreferences(context).getString("ywx_openid","").equals(DoctorUtil.getSharedPreferences(context).getString("ywx_service_openid",""))
                                )
                                .setGone(R.id.keepPwdSwitch,subPersonalSeal.title.equals("免密签名(30天)"));
                        Switch aSwitch = (Switch) helper.getView(R.id.keepPwdSwitch);
                        // Clears the old listener first, because recycled holders keep it. Without
                        // this, the `setChecked` below would fire the previous row's listener and
                        // post a spurious "YWX_KEEPPIN" event.
                        aSwitch.setOnCheckedChangeListener(null);
                        // The shown state always comes from "ywx_keeppin". Since this adapter
                        // never writes that key, a toggle survives a rebind only if the event's
                        // receiver stores it.
                        aSwitch.setChecked(DoctorUtil.getSharedPreferences(context).getBoolean("ywx_keeppin", false));
                        aSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            aSwitch.setChecked(isChecked);
                            // Posts the new checked value, the row's current adapter position and
                            // the tag "YWX_KEEPPIN".
                            EventBus.getDefault().post(new EventBusData(isChecked,helper.getAdapterPosition(),"YWX_KEEPPIN"));
                        });
                        TextView subText = helper.getView(R.id.subTitle);
                        setDrableWithTextView(subText,subPersonalSeal.title);
                        break;

                }
                break;

            case "dfzx":
                int dfzx_type = helper.getItemViewType();
                switch (dfzx_type) {
                    case 0://0级标题
                        PersonalSeal personalSeal = (PersonalSeal) item;
                        helper.setText(R.id.title,personalSeal.title);
                        helper.itemView.setOnClickListener(view -> {
                            toggleDfzxItem(personalSeal,helper,view);
                        });
                        TextView textView = helper.getView(R.id.title);
                        setDrableWithTextView(textView,personalSeal.title);
                        break;

                    case 1://1级标题
                        SubPersonalSeal subPersonalSeal = (SubPersonalSeal)item;
                        // `mContext` is the base adapter's own context field. The status label
                        // shows only on the "证书下载" row when "ezca_isdown" is true. This provider
                        // never shows the switch.
                        helper.setText(R.id.subTitle,subPersonalSeal.title)
                                .setGone(R.id.subState,"证书下载".equals(subPersonalSeal.title)&&DoctorUtil.getSharedPreferences(mContext).getBoolean("ezca_isdown",false)
                                )
                                .setGone(R.id.keepPwdSwitch,false);
                        TextView subText = helper.getView(R.id.subTitle);
                        setDrableWithTextView(subText,subPersonalSeal.title);
                        break;
                }
                break;

            case "xby":
            case "yb_xby":
                int xby_type = helper.getItemViewType();
                switch (xby_type) {
                    case 0://0级标题
                        PersonalSeal personalSeal = (PersonalSeal) item;
                        helper.setText(R.id.title,personalSeal.title);
                        helper.itemView.setOnClickListener(view -> {
                            toggleXbyItem(personalSeal,helper,view);
                        });
                        TextView textView = helper.getView(R.id.title);
                        setDrableWithTextView(textView,personalSeal.title);
                        break;

                    case 1://1级标题
                        SubPersonalSeal subPersonalSeal = (SubPersonalSeal)item;
                        TextView subText = helper.getView(R.id.subTitle);
                        setDrableWithTextView(subText,subPersonalSeal.title);
                        helper.setText(R.id.subTitle,subPersonalSeal.title);
                        if (subPersonalSeal.title.equals("证书下载")){
                            // Reads a stored state string for this provider, with "" when absent.
                            // The same label applies to both "xby" and "yb_xby".
                            String stateStr = DoctorUtil.getSharedPreferences(context).getString("xby_state", "");
                            switch (stateStr){
                                // "0" shows "已下载". Each listed code shows its own label. Two codes
                                // share "未注册". Any unlisted value, including "", falls to "无证书",
                                // the same as "0x14300001".
                                case "0":
                                    helper.setText(R.id.subState,"已下载");
                                    break;
                                case "0x81200006":
                                    helper.setText(R.id.subState,"证书被锁定");
                                    break;
                                case "0x8120000B":
                                    helper.setText(R.id.subState,"证书无效");
                                    break;
                                case "0x81200003":
                                case "0x8120000A":
                                    helper.setText(R.id.subState,"未注册");
                                    break;
                                case "0x14300001":
                                    helper.setText(R.id.subState,"无证书");
                                    break;
                                default:
                                    helper.setText(R.id.subState,"无证书");
                                    break;
                            }
                            // Only the "证书下载" row shows the status label; every other child row
                            // hides it.
                            helper.setGone(R.id.subState,true);
                        }else{
                            helper.setGone(R.id.subState,false);
                        }
                        break;
                }
                break;
        }

    }



    /**
     * Expands or collapses the group at the holder's current position, based on the item's own
     * expanded flag. The `view` argument is not read. `toggleXbyItem` and `toggleDfzxItem` below
     * do the same for their providers.
     */
    private void toggleYwxItem(PersonalSeal personalSeal,BaseViewHolder helper,View view){
        if (personalSeal.isExpanded()){
            collapse(helper.getAdapterPosition());
            return;
        }
        expand(helper.getAdapterPosition());
    }

    private void toggleXbyItem(PersonalSeal personalSeal,BaseViewHolder helper,View view){
        if (personalSeal.isExpanded()){
            collapse(helper.getAdapterPosition());
            return;
        }
        expand(helper.getAdapterPosition());
    }

    private void toggleDfzxItem(PersonalSeal personalSeal,BaseViewHolder helper,View view){
        if (personalSeal.isExpanded()){
            collapse(helper.getAdapterPosition());
            return;
        }
        expand(helper.getAdapterPosition());
    }

    /**
     * Maps a row title to a left icon. Several titles share one icon; for example, "重置密码", "指纹设置"
     * and "免密签名(30天)" all use `seal_icon_password`. Titles with no case leave the TextView's
     * compound drawables as they were.
     */
    private void setDrableWithTextView(TextView textView,String subTitle){
        Drawable drawable=null;
        switch (subTitle){
            case "修改证书手机号":
                drawable=context.getResources().getDrawable(R.mipmap.seal_icon_cert_phone);
                break;

            case "我的签章":
                drawable=context.getResources().getDrawable(R.mipmap.seal_icon_my_seal);
                break;

            case "个人签章":
                drawable=context.getResources().getDrawable(R.mipmap.seal_icon_personal_seal);
                break;

            case "扫一扫(PC端登录,签名)":
                drawable=context.getResources().getDrawable(R.mipmap.seal_icon_scan);
                break;

            case "设置签章":
                drawable=context.getResources().getDrawable(R.mipmap.seal_icon_set_seal);
                break;

            case "重置密码":
                drawable=context.getResources().getDrawable(R.mipmap.seal_icon_password);
                break;

            case "指纹设置":
                drawable=context.getResources().getDrawable(R.mipmap.seal_icon_password);
                break;

            case "免密签名(30天)":
                drawable=context.getResources().getDrawable(R.mipmap.seal_icon_password);
                break;

            case "证书密码重置":
                drawable=context.getResources().getDrawable(R.mipmap.seal_icon_cert_pin_reset);
                break;

            case "找回功能":
                drawable=context.getResources().getDrawable(R.mipmap.seal_icon_cert_update);
                break;

            case "证书管理":
                drawable=context.getResources().getDrawable(R.mipmap.seal_icon_cert_manage);
                break;

            case "用户模块":
                drawable=context.getResources().getDrawable(R.mipmap.seal_icon_cert_manage);
                break;

            case "查看证书":
                drawable=context.getResources().getDrawable(R.mipmap.seal_icon_view_cert);
                break;

            case "签名设置":
                drawable=context.getResources().getDrawable(R.mipmap.seal_icon_sign_settings);
                break;

            case "清除证书":
                drawable=context.getResources().getDrawable(R.mipmap.seal_icon_cert_delete);
                break;

            case "删除证书":
                drawable=context.getResources().getDrawable(R.mipmap.seal_icon_cert_delete);
                break;

            case "证书下载":
                drawable=context.getResources().getDrawable(R.mipmap.seal_icon_cert_download);
                break;

            case "证书更新":
                drawable=context.getResources().getDrawable(R.mipmap.seal_icon_cert_update);
                break;

            case "证书注销":
                drawable=context.getResources().getDrawable(R.mipmap.seal_icon_cert_delete);
                break;
        }
        //将图标设置在文字左侧
        if (drawable!=null){
            // Intrinsic bounds size the icon to the drawable's own dimensions, so no manual
            // `setBounds` call is needed.
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        }
    }
}
