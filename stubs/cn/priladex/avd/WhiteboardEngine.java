// Stand-in for the whiteboard part of the outside meeting engine's native library (behind
// MWhiteboard's native methods), which cannot load here: an empty board. Each client keeps the
// boards it made, listed until closed or removed, and which of them it shares; the room's boards
// are those of its members. Made, shared, closed and removed boards are told to the other clients'
// listeners. There are no annotations, so nothing is drawn.
package cn.priladex.avd;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

class WhiteboardEngine {
    private final Room room;
    private final Map<String, MWhiteboard.Whiteboard> boards = new LinkedHashMap<>();
    private final List<String> shared = new ArrayList<>();
    private MWhiteboard.Listener listener;

    WhiteboardEngine(Room room) {
        this.room = room;
    }

    /** Holds the module's one listener; the handle is not 0 while it is held. */
    long createListener(MWhiteboard.Listener listener) {
        this.listener = listener;
        return 1;
    }

    void freeListener(long handle) {
        listener = null;
    }

    /** No annotations. */
    long getAnnotation() {
        return 0;
    }

    int createBoard(MWhiteboard.Whiteboard board) {
        boards.put(board.get_boardId(), board);
        tellOthers(other -> other.onCreateBoardNotify(board));
        return 0;
    }

    int shareBoard(String boardId) {
        MWhiteboard.Whiteboard board = boards.get(boardId);
        if (board == null) {
            return AVDEngine.ERR_NOT_FOUND;
        }
        if (!shared.contains(boardId)) {
            shared.add(boardId);
        }
        tellOthers(other -> other.onShareBoardNotify(board));
        return 0;
    }

    void closeBoard(String boardId) {
        boards.remove(boardId);
        shared.remove(boardId);
        tellOthers(other -> other.onCloseBoardNotify(boardId));
    }

    void removeBoard(String boardId) {
        boards.remove(boardId);
        shared.remove(boardId);
        tellOthers(other -> other.onRemoveBoardNotify(boardId));
    }

    /** Tells the listeners of the room's other clients. */
    private void tellOthers(Consumer<MWhiteboard.Listener> news) {
        for (Room other : room.others()) {
            if (other.boards.listener != null) {
                news.accept(other.boards.listener);
            }
        }
    }

    /** The open boards of the room's members. */
    List<MWhiteboard.Whiteboard> getBoards() {
        List<MWhiteboard.Whiteboard> all = new ArrayList<>();
        for (Room member : room.members()) {
            all.addAll(member.boards.boards.values());
        }
        return all;
    }

    /** The boards that the room's members share. */
    List<MWhiteboard.Whiteboard> getSharedBoards() {
        List<MWhiteboard.Whiteboard> all = new ArrayList<>();
        for (Room member : room.members()) {
            for (String boardId : member.boards.shared) {
                all.add(member.boards.boards.get(boardId));
            }
        }
        return all;
    }
}
