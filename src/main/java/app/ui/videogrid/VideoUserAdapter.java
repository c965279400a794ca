/*
 * Binds each User to a row showing the name and the camera and microphone state. Each icon is
 * shown only when that device exists, with an on or off image for its state. updateUsers copies
 * new data into the held list and redraws every row.
 */
package app.ui.videogrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.priladex.avd.User;

import com.valdavel.doctorSite.R;

import java.util.List;

/**
 * 视频用户列表适配器，显示摄像头和麦克风状态
 */
public class VideoUserAdapter extends RecyclerView.Adapter<VideoUserAdapter.UserViewHolder> {
    public List<User> users;
    public final Context context;

    public VideoUserAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_user, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        User user = users.get(position);
        holder.nameView.setText(user.getUserName());
        User.UserStatus status = user.getStatus();
        boolean isvideoon = status.isVideoOn();
        boolean isaudioon = status.isAudioOn();
        // Without a camera the icon is made INVISIBLE, not GONE, so it keeps its space and the
        // rows stay aligned.
        if (status.hasCamera()) {
            holder.cameraIcon.setVisibility(View.VISIBLE);
            holder.cameraIcon.setImageResource(status.isVideoOn() ? 
                R.drawable.video_camera_on : R.drawable.video_camera_off);
        } else {
            holder.cameraIcon.setVisibility(View.INVISIBLE);
        }
        // Handles the microphone the same way: the icon is shown only if the device exists, and
        // the image follows isAudioOn.
        if (status.hasMicrophone()) {
            holder.micIcon.setVisibility(View.VISIBLE);
            holder.micIcon.setImageResource(status.isAudioOn() ? 
                R.drawable.video_mic_on : R.drawable.video_mic_off);
        } else {
            holder.micIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
    
    public void updateUsers(List<User> newUsers) {
        // When a different list is passed, its items are copied into the held list, so that list
        // must be mutable. The same instance is not cleared first, because clearing it would empty
        // the source before the copy.
        if (newUsers != users) {
            users.clear();
            users.addAll(newUsers);
        }
        // Redraws all rows without change detection, even when the same list instance was passed.
        notifyDataSetChanged();
    }

    /**
     * Caches the name view and the two status icons of one row, so binding does not look them up
     * again.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView cameraIcon;
        public ImageView micIcon;
        
        public UserViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_user_name);
            cameraIcon = itemView.findViewById(R.id.iv_camera_status);
            micIcon = itemView.findViewById(R.id.iv_mic_status);
            
        }
    }
}
