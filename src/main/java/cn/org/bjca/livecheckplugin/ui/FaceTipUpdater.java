/*
 * Runnable that shows a hint for a detection status code in the tip text of the first page. It
 * reads and writes the LiveActivity fields lastEventTime, currentStep and pageViews directly. The
 * shared lastEventTime throttles updates so the hint changes at most once per second, and the view
 * is touched only while currentStep is 0.
 */
package cn.org.bjca.livecheckplugin.ui;

import android.widget.TextView;

public class FaceTipUpdater implements Runnable {

    public final LiveActivity activity;

    public final int step;

    public FaceTipUpdater(LiveActivity activity,int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public void run() {
        // Code 0 does nothing while lastEventTime is still 0, that is, before any update has been
        // accepted.
        if (this.step == 0 && this.activity.lastEventTime == 0L) {
            return;
        }
        long now = System.currentTimeMillis();
        // The one-second window is claimed before the step and view checks, so an event that
        // changes nothing (wrong step, missing view, unlisted code) still blocks later ones.
        // Example: if one is accepted at t=5000, an event at 5800 is dropped and one at 6001 is
        // shown.
        if ((now - this.activity.lastEventTime) > 1000L) {
            this.activity.lastEventTime = now;
            if (this.activity.currentStep == 0) {
                if (this.activity.pageViews != null && this.activity.pageViews.get(0) != null) {
                    // Looks up the tip view by the same tag that ViewTags.faceStepTipTag holds.
                    TextView tvFaceStepTip = this.activity.pageViews.get(0).findViewWithTag("FACE_STEP_TIP");
                    if (tvFaceStepTip != null) {
                        switch (this.step) {
                            case 0:
                                tvFaceStepTip.setText("请按图示将人脸放入取景框中");
                                break;
                            case 2:
                                tvFaceStepTip.setText("请再近一点");
                                break;
                            case 3:
                                tvFaceStepTip.setText("请再远一点");
                                break;
                            case 4:
                                tvFaceStepTip.setText("请正对屏幕");
                                break;
                            case 5:
                                tvFaceStepTip.setText("请不要晃动");
                                break;
                            case 6:
                                tvFaceStepTip.setText("请正对屏幕,确保光线充足");
                                break;
                            case 7:
                                tvFaceStepTip.setText("请调整光线,避开强光");
                                break;
                            case 8:
                                tvFaceStepTip.setText("请按图示将人脸放入取景框中");
                                break;
                            case 15:
                                tvFaceStepTip.setText("请勿遮挡人脸");
                                break;
                            case 20002:
                                tvFaceStepTip.setText("没有检测到人脸");
                                break;
                            case 20007:
                                tvFaceStepTip.setText("初始化失败,授权码无效!");
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }
}
