/*
 * Shows one page of four T3VideoView slots and reports them to a single listener as soon as the
 * view is created. Call addOnCreateViewListener before the view is created, or the listener gets
 * no notification.
 */
package app.ui.videogrid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.priladex.manager.view.T3VideoView;

import com.valdavel.doctorSite.R;

import java.util.ArrayList;
import java.util.List;

public class VideoPageFragment extends Fragment {
    public View rootView;
    /**
     * Holds the four views in layout order, from video_view_1 to video_view_4; it is filled once
     * and then kept.
     */
    public List<T3VideoView> videoViews;
    public OnViewsReadyListener pageListener;

    public static VideoPageFragment newInstance() {
        return new VideoPageFragment();
    }
    
    /**
     * Receives the page's four video views along with the fragment that owns them.
     */
    public interface OnViewsReadyListener {
        void onViewsReady(List<T3VideoView> views, VideoPageFragment fragment);
    }
    
    /**
     * Stores a single listener; a later call replaces the earlier one.
     */
    public void addOnCreateViewListener(OnViewsReadyListener listener) {
        this.pageListener = listener;
    }
    
    public void ensureVideoViews(){
        // rootView must already be inflated, because the list is built from it on the first call
        // only.
        if (videoViews==null){
            videoViews = new ArrayList<>();
            videoViews.add(rootView.findViewById(R.id.video_view_1));
            videoViews.add(rootView.findViewById(R.id.video_view_2));
            videoViews.add(rootView.findViewById(R.id.video_view_3));
            videoViews.add(rootView.findViewById(R.id.video_view_4));
        }
    }
    public void showPageNumber(int i){
        // Does nothing before the view exists. The index is zero-based and the total is fixed, so
        // passing 0 shows "1/2".
        if (rootView!=null) {
            TextView tv = rootView.findViewById(R.id.tv_page_number);
            tv.setText(""+(i+1)+"/2");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_page, container, false);
        ensureVideoViews();
        // 通知监听者视图已创建
        if (pageListener != null) {
            pageListener.onViewsReady(videoViews, this);
        }
        return rootView;
    }
}
