// Stand-in for the CloudWalk liveness engine (cn.cloudwalk), an outside native engine no registry
// serves: the calls the liveness plug-in makes.
package cn.cloudwalk.callback;

public interface LivessCallBack {
    void detectReady();

    void detectLivess(int result, byte[] image);

    void detectFinished();

    void OnActionNotStandard(int standardResult);
}
