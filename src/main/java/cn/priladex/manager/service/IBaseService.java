/*
 * Contract for services with an init step that returns a status string and a dispose step.
 */
package cn.priladex.manager.service;

public interface IBaseService {
    String SUCCESS = "0";
    String FAILURE = "-1";

    /**
     * 执行初始化操作
     *
     * @return 初始化执行的结果，成功返回0，失败返回其他错误码。
     */
    String init();

    /**
     * 资源回收操作
     */
    void dispose();
}
