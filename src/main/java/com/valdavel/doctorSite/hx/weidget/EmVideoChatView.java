/*
 * Renders one chat row holding a video message and offers a recall action on it. The inflate,
 * find-view and set-up hooks fill in the sender's name and avatar and a preview frame. A remote
 * video URL is downloaded into an external-storage video folder, and its first frame is saved as a
 * thumbnail. The message is then rewritten with both local paths and stored, so a later bind takes
 * the local-thumbnail branch instead of downloading again. onViewUpdate maps the message status
 * string to the visibility of the progress, percentage and status views, and a long press on a
 * qualifying sent message opens a popup whose recall entry asks for confirmation and then posts a
 * delete event on the default EventBus.
 */
package com.valdavel.doctorSite.hx.weidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valdavel.doctorSite.MyApplication;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.easeui.widget.EaseImageView;
import com.valdavel.doctorSite.hx.model.EmMessage;
import com.valdavel.doctorSite.hx.sqlite.EmConversation;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.custom.GlideCircleTransform;
import com.valdavel.doctorSite.rx.help.Helper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class EmVideoChatView extends EmChatView   {

	private EaseImageView easeImageView;
	private TextView tv_username;
	private TextView timeLengthView;
	private TextView sizeView;
	private ImageView imageView;
	/**
	 * Null while no popup exists; the dismiss listener sets it back to null so the next long press
	 * builds a fresh one.
	 */
	public PopupWindow popupWindow;
	
	public EmVideoChatView(Context context, EmMessage msg, int position,
			BaseAdapter adapter, ArrayList<EmMessage> msgs) {
		super(context, msg, position, adapter, msgs);
	}

	@Override
	public void onInflateView() {
		// The sent layout is used only when the current user is the sender; every other message
		// gets the received layout, including one addressed to someone else.
		inflater.inflate(cur_userid.equals(message.senderId) ? R.layout.em_row_sent_video : R.layout.em_row_received_video, this);
	}

	@Override
	public void onFindViewById() {
		imageView = findViewById(R.id.chatting_content_iv);
		sizeView = findViewById(R.id.chatting_size_iv);
		RelativeLayout relativeLayout = findViewById(R.id.message_item_layout);
		// The long-press listener is attached only for messages with flag "5" and status "2" (the
		// status onViewUpdate treats as success) whose sender matches the stored user_id, so other
		// rows never show the popup.
		if(message.msgFlag.equals("5")&&message.msgStatus.equals("2")&&message.senderId.equals(preferences.getString("user_id",""))){
			relativeLayout.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Inside the group chat activity the press returns false, so it is not
					// consumed and no popup appears.
					if(MyApplication.currentActivityName.equals("com.valdavel.doctorSite.hx.activity.GroupChatActivity")){
						return false;
					}else {
						showPupupWindow(relativeLayout);
						return true;
					}
				}
			});
		}
		timeLengthView = findViewById(R.id.chatting_length_iv);
		percentageView = findViewById(R.id.percentage);
		easeImageView = findViewById(R.id.iv_userhead);
		tv_username = findViewById(R.id.tv_userid);
	}

	@Override
	public void onSetUpView() {
		tv_username.setText(message.senderName);
		// Received rows get the fixed default avatar; sent rows load the stored user_image through
		// Glide with no disk caching and a circular crop, falling back to the sent default while
		// loading or on error.
		if (cur_userid.equals(message.receiverId)){
			easeImageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.head_received_default));
		}
		if (cur_userid.equals(message.senderId)){
			com.bumptech.glide.RequestBuilder requestBuilder = Glide.with(context).load(preferences.getString("user_image",""));
			requestBuilder.placeholder(R.mipmap.head_sent_default);
			requestBuilder.error(R.mipmap.head_sent_default);
			requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
			requestBuilder.transform(new GlideCircleTransform(context));
			requestBuilder.into(easeImageView);
		}
		// The default picture is set first so it stays when there is no path or no frame can be
		// produced.
		imageView.setImageResource(R.drawable.ease_chat_edit_normal);

		String filePath = message.msgFileUrl;
		String thumbnailPath = message.remark;

		// Branches by path: an empty path keeps the default picture, an http URL is downloaded, a
		// local path with no remark thumbnail has its first frame extracted on every bind, and a
		// local path with a remark loads that saved thumbnail.
		if (TextUtils.isEmpty(filePath)) {
			return;
		}else if(filePath.startsWith("http")){
			downFile(context,message);
		}else if (!filePath.startsWith("http") && TextUtils.isEmpty(thumbnailPath)) {
			File file = new File(filePath);
			if (file.exists()) {
				MediaMetadataRetriever mmr = new MediaMetadataRetriever();
				mmr.setDataSource(file.getAbsolutePath());
				Bitmap bitmap = mmr.getFrameAtTime();
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}else if (!filePath.startsWith("http") && !TextUtils.isEmpty(thumbnailPath)) {
			Bitmap bitmap = getLocalBitmap(thumbnailPath);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Returns null for an empty path or a missing file, otherwise whatever BitmapFactory decodes
	 * from the stream.
	 */
	public static Bitmap getLocalBitmap(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		try {
			FileInputStream fis = new FileInputStream(url);
			return BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * A request or save failure ends in onError with a toast; emitted bodies are ignored here
	 * because saveFile has already written them and scheduled the frame display.
	 */
	private void downFile(final Context context, EmMessage emMessage){
		// The body is saved inside the side-effect hook, which runs ahead of the IO-to-main
		// transformer, on the IO thread. An exception from saving reaches onError and shows the toast.
		RetrofitUtil.getInstance().getClass(Api.Online.class).downFile(emMessage.msgFileUrl)
				.doOnNext(responseBodyResponse -> handleDownloadResponse(responseBodyResponse))
				.compose(RxHelper.<ResponseBody>observableIO2Main(context))
				.doOnError(throwable -> {
				}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onNext(ResponseBody responseBodyResponse) {

			}

			@Override
			public void onError(Throwable e) {
				Helper.getInstance().toast(context,"下载文件异常");
			}

			@Override
			public void onComplete() {

			}
		});
	}

	/**
	 * Called from doOnNext for each downloaded body; the write itself happens in saveFile.
	 */
	private void handleDownloadResponse(ResponseBody response) throws Exception {
		saveFile(response);
	}
	@Override
	public void onViewUpdate(EmMessage msg) {
		// Status strings "0" to "3" select the created, in-progress, success and error states; any
		// other value leaves the views unchanged.
		switch (msg.msgStatus) {
		case "0":
			onMessageCreate();
			break;
		case "1":
			onMessageInProgress();
			break;
		case "2":
			onMessageSuccess();
			break;
		case "3":
			onMessageError();
		default:
			break;
		}
	}

	/**
	 * In progress: the bar and percentage are shown and the failure marker is hidden.
	 */
	private void onMessageInProgress() {
		progressBar.setVisibility(View.VISIBLE);
		if (percentageView != null)
			percentageView.setVisibility(View.VISIBLE);
		if (statusView != null)
			statusView.setVisibility(View.INVISIBLE);
	}

	private void onMessageCreate() {
		progressBar.setVisibility(View.VISIBLE);
		if (percentageView != null)
			percentageView.setVisibility(View.INVISIBLE);
		if (statusView != null)
			statusView.setVisibility(View.INVISIBLE);
	}

	private void onMessageSuccess() {
		progressBar.setVisibility(View.INVISIBLE);
		if (percentageView != null)
			percentageView.setVisibility(View.INVISIBLE);
		if (statusView != null)
			statusView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Failure: only the status view stays visible.
	 */
	private void onMessageError() {
		progressBar.setVisibility(View.INVISIBLE);
		if (percentageView != null)
			percentageView.setVisibility(View.INVISIBLE);
		if (statusView != null)
			statusView.setVisibility(View.VISIBLE);
	}

	private void saveFile(ResponseBody response) {
		String fileName = message.msgFileUrl.substring(message.msgFileUrl.lastIndexOf("/"));
		String datePath = Environment.getExternalStorageDirectory() + "/video";
		File file = new File(datePath);
		if (!file.exists()) {
			file.mkdir();
		}
		File videoFile = new File(datePath, fileName);
		// An earlier copy is deleted so the new body is written from the start.
		if (videoFile.exists()) {
			videoFile.delete();
		}
		InputStream is = response.byteStream();
		byte[] buf = new byte[2048];
		int len = 0;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(videoFile);
			// Copies the body in 2048-byte chunks until read returns -1 at the end of the stream.
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			is.close();
			fos.close();
			// This runs on the IO thread, so frame extraction, which sets imageView, is posted to
			// the activity's UI thread.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					showFirstFrame(videoFile);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showFirstFrame(File file) {
		setFirstFrame(file);
	}

	private void setFirstFrame(File file) {
		MediaMetadataRetriever media = new MediaMetadataRetriever();
		// A missing file does nothing; a setDataSource failure is only logged with the path, and a
		// frame is still requested.
		if (file.exists()) {
			try {
				media.setDataSource(file.getAbsolutePath());
			} catch (Exception e) {
				Log.e("--文件路径异常--", file.getAbsolutePath());
			}
			Bitmap bitmap = media.getFrameAtTime();
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				// Save the first frame as a thumbnail and store its path in the message's remark
				String fileName = message.msgFileUrl.substring(message.msgFileUrl.lastIndexOf("/"));
				String datePath = Environment.getExternalStorageDirectory() + "/image";
				File file1 = new File(datePath);
				if (!file1.exists()) {
					file1.mkdir();
				}
				// ".mp4" in the name becomes ".png", e.g. "/clip.mp4" gives ".../image/clip.png";
				// a name without ".mp4" keeps its extension.
				String imageName = datePath + fileName.replace(".mp4", ".png");
				try {
					File file_image = new File(imageName);
					if (!file_image.exists()) {
						file_image.createNewFile();
					}
					FileOutputStream fos = new FileOutputStream(file_image);
					bitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Pointing msgFileUrl at the local file and remark at the thumbnail, then updating
				// the stored row by tid, makes later binds load the thumbnail instead of
				// downloading again.
				message.msgFileUrl = file.getAbsolutePath();
				message.remark = imageName;
				EmConversation emConversation = new EmConversation(context);
				emConversation.update(message,message.tid);
			}
		}
	}

	  /**
	   * Recall confirmation: the neutral button only closes the dialog, and the positive button
	   * calls deleteMessageConfirmed.
	   */
	  private void showDialog(){
		  MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
		  builder.title("是否确认撤回消息?");
		  builder.titleGravity(GravityEnum.CENTER);
		  builder.neutralText("取消");
		  builder.neutralColorRes(R.color.dialog_negative_gray);
		  builder.onNeutral((dialog, which) -> dialog.dismiss());
		  builder.positiveText("撤回");
		  builder.positiveColorRes(R.color.popup_positive_blue);
		  builder.onPositive((dialog, which) -> deleteMessageConfirmed(dialog, which));
		  builder.show();
	  }

	private void deleteMessageConfirmed(MaterialDialog dialog, DialogAction which) {
		dialog.dismiss();
		// Posts this message with code 0 and tag "deletemsg" on the default EventBus; any removal
		// is left to subscribers of that event.
		EventBus.getDefault().post(new EventBusData<>(message,0,"deletemsg"));
	}

	/**
	 * Toggles the popup: the first press builds a 200x120 popup with the delete entry hidden,
	 * shows it below the row and wires the recall entry. A press while it shows dismisses it, and
	 * a press on an existing hidden popup shows it again.
	 */
	private void showPupupWindow(RelativeLayout relativeLayout){
		if(popupWindow==null){
			View popup = LayoutInflater.from(activity).inflate(R.layout.popup_revoke_message,null);
			popupWindow = new PopupWindow(popup,200,120,false);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.showAsDropDown(relativeLayout);
			TextView deleteView = popup.findViewById(R.id.tv_delete);
			TextView revokeView = popup.findViewById(R.id.tv_revoke);
			deleteView.setVisibility(View.GONE);

			revokeView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					popupWindow.dismiss();
					showDialog();
				}
			});
		}else {
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
				return;
			}else if(popupWindow!=null&&!popupWindow.isShowing()){
				popupWindow.showAsDropDown(relativeLayout);
			}
		}
		// Set after each show; dismissal nulls the field, so the following press rebuilds the
		// popup.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				dismissPopupWindow();
			}
		});
	}

	private void dismissPopupWindow(){
		popupWindow.dismiss();
		popupWindow = null;
	}
}
