/*
 * Lays out one horizontal row in code, in this order: talk button, text field, emoji, phrases,
 * "more" and a send button that starts hidden. A text watcher shows the send button only while the
 * field holds non-blank text and reports every change as typing. Touches on the talk button and
 * clicks on the emoji and "more" buttons are passed to the listener set by
 * setChatPrimaryMenuListener. Each listener call is skipped while none is set. The phrase button
 * instead posts an EventBusData on the default EventBus, so it works without a listener.
 */
package com.valdavel.doctorSite.hx.easeui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.EventBusData;

import org.greenrobot.eventbus.EventBus;

/**
 * The input bar: the text field, the hold-to-talk button, the emoji, phrase and "more" buttons and
 * the send button. The send button only sends text that is not empty; the phrase button posts
 * "msgtemplate", on which the chat opens its list of phrases.
 */
public class EaseChatPrimaryMenu extends LinearLayout {

    /**
     * Implemented by EaseChatInputMenu, which forwards these events to the chat screen or toggles
     * its own grids.
     */
    public interface EaseChatPrimaryMenuListener {
        void onSendBtnClicked(String content);

        void onTyping(CharSequence s, int start, int before, int count);

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);

        void onToggleExtendClicked();

        void onToggleEmojiconClicked();
    }

    private final EditText editText;
    private final Button sendButton;
    private EaseChatPrimaryMenuListener listener;

    public EaseChatPrimaryMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Button speak = button(context, R.id.btn_press_to_speak, R.string.chat_press_to_speak);
        editText = new EditText(context);
        editText.setId(R.id.edit_text);
        // A width of 0 with weight 1 lets the field take whatever width the buttons leave in the
        // row.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button emoji = button(context, R.id.btn_face, R.string.chat_face);
        button(context, R.id.btn_msg_template, R.string.chat_phrases)
                .setOnClickListener(v -> EventBus.getDefault().post(new EventBusData<>("", 0, "msgtemplate")));
        Button more = button(context, R.id.btn_more, R.string.chat_more);
        sendButton = button(context, R.id.btn_send, R.string.chat_send);
        // Hidden until the text watcher sees non-blank text.
        sendButton.setVisibility(GONE);
        sendButton.setOnClickListener(v -> {
            String content = editText.getText().toString();
            // Blank or whitespace-only text is neither sent nor cleared; text that is not blank is
            // sent as typed, with its spaces kept.
            if (TextUtils.isEmpty(content.trim()) || listener == null) {
                return;
            }
            // Clearing the field fires the text watcher, which hides the send button again and
            // reports the change as typing before the send callback runs.
            editText.setText("");
            listener.onSendBtnClicked(content);
        });
        // Returns false with no listener, so the touch is not consumed and the button handles it
        // normally.
        speak.setOnTouchListener((v, event) -> listener != null && listener.onPressToSpeakBtnTouch(v, event));
        emoji.setOnClickListener(v -> {
            if (listener != null) listener.onToggleEmojiconClicked();
        });
        more.setOnClickListener(v -> {
            if (listener != null) listener.onToggleExtendClicked();
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check uses trimmed text, so "  " hides the button while " a" shows it.
                sendButton.setVisibility(TextUtils.isEmpty(s.toString().trim()) ? GONE : VISIBLE);
                if (listener != null) listener.onTyping(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private Button button(Context context, int id, int text) {
        Button button = new Button(context);
        button.setId(id);
        button.setText(text);
        // as wide as its word, so that the text field keeps room beside the four buttons
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        // Six density-independent pixels on the left and right: at density 2.0 this is 12 px.
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, button.getPaddingTop(), padding, button.getPaddingBottom());
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    public void setChatPrimaryMenuListener(EaseChatPrimaryMenuListener listener) {
        this.listener = listener;
    }

    public EditText getEditText() {
        return editText;
    }

    public void onEmojiconInputEvent(CharSequence emojiContent) {
        // Appending fires the text watcher like typing does, so an emoji alone makes the send
        // button appear.
        editText.append(emojiContent);
    }
}
