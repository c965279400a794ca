/*
 * Builds the whole input area in code as a vertical stack of two frames: the primary menu on top
 * and, below it, one frame that holds both the emoji grid and the extend grid. The primary menu's
 * events arrive through an inner listener: send, typing and talk-button touches are forwarded to
 * the outer ChatInputMenuListener, and the emoji and "more" buttons switch the lower frame. Taps
 * on the emoji grid either go out as a big expression or are typed into the text field. Extend
 * items and emojicons are added after construction through registerExtendMenuItem and init.
 */
package com.valdavel.doctorSite.hx.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.easeui.domain.EaseEmojicon;
import com.valdavel.doctorSite.hx.easeui.widget.emojicon.EaseEmojiconMenu;

import java.util.List;

/**
 * The chat's input area: the primary menu (text, talk, phrases, send) in container_ex, where the
 * chat fragments look it up, and below it the emoji menu and the extend menu, shown one at a
 * time by the primary menu's buttons.
 */
public class EaseChatInputMenu extends LinearLayout {

    /**
     * Callbacks to the chat screen; every call is skipped while no listener is set, and
     * onPressToSpeakBtnTouch then reports false.
     */
    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        void onBigExpressionClicked(EaseEmojicon emojicon);

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);

        void onTyping(CharSequence s, int start, int before, int count);
    }

    private final EaseChatPrimaryMenu primaryMenu;
    private final FrameLayout menuContainer;
    private final EaseEmojiconMenu emojiconMenu;
    private final EaseChatExtendMenu extendMenu;
    /**
     * Set after construction, so each forwarding call below checks it for null at the moment of
     * the event.
     */
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Frames are stacked in the order they are added, so this frame, holding the primary menu,
        // sits above the menus frame.
        FrameLayout textContainer = container(context, R.id.container_ex);
        primaryMenu = new EaseChatPrimaryMenu(context, null);
        textContainer.addView(primaryMenu);
        menuContainer = container(context, R.id.extend_menu_container);
        // Starts hidden; both grids inside it are left visible until the first toggle hides one of
        // them.
        menuContainer.setVisibility(GONE);
        emojiconMenu = new EaseEmojiconMenu(context, null);
        extendMenu = new EaseChatExtendMenu(context, null);
        menuContainer.addView(emojiconMenu);
        menuContainer.addView(extendMenu);
        // The grid position indexes the emoji menu's own list, so getItem returns the emojicon
        // shown at that cell.
        emojiconMenu.setOnItemClickListener((parent, view, position, id) -> onEmojiconClicked(emojiconMenu.getItem(position)));
        primaryMenu.setChatPrimaryMenuListener(new EaseChatPrimaryMenu.EaseChatPrimaryMenuListener() {
            @Override
            public void onSendBtnClicked(String content) {
                if (listener != null) listener.onSendMessage(content);
            }

            @Override
            public void onTyping(CharSequence s, int start, int before, int count) {
                if (listener != null) listener.onTyping(s, start, before, count);
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                return listener != null && listener.onPressToSpeakBtnTouch(v, event);
            }

            @Override
            public void onToggleExtendClicked() {
                // The "more" button shows the extend grid and hides the emoji grid in the shared
                // frame.
                toggle(extendMenu, emojiconMenu);
            }

            @Override
            public void onToggleEmojiconClicked() {
                // The emoji button does the reverse of the "more" button, sharing the same frame.
                toggle(emojiconMenu, extendMenu);
            }
        });
    }

    private FrameLayout container(Context context, int id) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setId(id);
        addView(frameLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return frameLayout;
    }

    /**
     * Pressing the button whose grid is already open closes the frame; any other press opens or
     * keeps the frame open with the chosen grid.
     */
    private void toggle(View show, View hide) {
        // Example: the frame is hidden, so open is false and the frame shows the grid. Pressing
        // the same button again makes open true and hides the frame. Pressing the other button
        // instead finds its grid GONE, so the frame stays visible and the grids swap.
        boolean open = menuContainer.getVisibility() == VISIBLE && show.getVisibility() == VISIBLE;
        menuContainer.setVisibility(open ? GONE : VISIBLE);
        show.setVisibility(VISIBLE);
        hide.setVisibility(GONE);
    }

    private void onEmojiconClicked(EaseEmojicon emojicon) {
        // A big expression is sent as its own message by the listener and never touches the text
        // field.
        if (emojicon.getType() == EaseEmojicon.Type.BIG_EXPRESSION) {
            if (listener != null) listener.onBigExpressionClicked(emojicon);
        } else if (emojicon.getEmojiText() != null) {
            // A normal emoji is appended to the text, which also shows the send button through the
            // text watcher; an emoji with no text is ignored.
            primaryMenu.onEmojiconInputEvent(emojicon.getEmojiText());
        }
    }

    /**
     * Adds the given emojicons (null for none) to the emoji menu.
     */
    public void init(List<EaseEmojicon> emojicons) {
        // Null is ignored, and an empty list is also skipped by addEmojiconGroup.
        if (emojicons != null) {
            emojiconMenu.addEmojiconGroup(emojicons);
        }
    }

    public void registerExtendMenuItem(String name, int drawableRes, int itemId, EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        extendMenu.registerMenuItem(name, drawableRes, itemId, listener);
    }

    public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId, EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        extendMenu.registerMenuItem(nameRes, drawableRes, itemId, listener);
    }

    public EaseEmojiconMenu getEmojiconMenu() {
        return emojiconMenu;
    }

    public EaseChatPrimaryMenu getPrimaryMenu() {
        return primaryMenu;
    }

    /**
     * Closes whichever grid is open; the grids keep their visibility, so the next toggle still
     * compares against it.
     */
    public void hideExtendMenuContainer() {
        menuContainer.setVisibility(GONE);
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }
}
