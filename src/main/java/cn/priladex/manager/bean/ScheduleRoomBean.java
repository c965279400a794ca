/*
 * Both values are set once in the constructor and never changed, since the class has getters only.
 */
package cn.priladex.manager.bean;

/**
 * 创建房间的结果：结果码与房间号。
 */
public class ScheduleRoomBean {
    private int result;
    private String roomId;

    public ScheduleRoomBean(int result, String roomId) {
        this.result = result;
        this.roomId = roomId;
    }

    public int getResult() {
        return result;
    }

    public String getRoomId() {
        return roomId;
    }
}
