/*
 * Wraps the EditText that inflation finds among its children. Once inflated, each edit goes to an
 * InputListener, and isValid asks that listener whether the trimmed text passes for this view's
 * id, so one listener can serve several fields and tell them apart by getId(). The text field is
 * found only in onFinishInflate, so the getters and setEditText work only after inflation.
 */
package com.lanveria.customer.service.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A labelled form field around the EditText it holds in the layout XML, with a validity check.
 */
public class LanveriaValiditedItemLayout extends LinearLayout {

    public interface InputListener {
        boolean isInputValid(int viewId, String text);

        void onInputChanged(Editable s);
    }

    private EditText editText;

    private InputListener inputListener;

    public LanveriaValiditedItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout XML must hold an EditText child; when it holds several, the last one in child
        // order is kept.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                editText = (EditText) getChildAt(i);
            }
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without a listener, edits go unheard; setInputListener may be called before or
                // after inflation.
                if (inputListener != null) {
                    inputListener.onInputChanged(s);
                }
            }
        });
    }

    public EditText getEidtText() {
        return editText;
    }

    public void setEditText(String text) {
        editText.setText(text);
    }

    public Editable getText() {
        return editText.getText();
    }

    /**
     * The listener judges the trimmed text where one is set; otherwise any text is valid.
     */
    public boolean isValid() {
        String text = getText().toString().trim();
        // Without a listener the trimmed text must be non-empty, so "  " fails and " a " passes.
        return inputListener != null ? inputListener.isInputValid(getId(), text) : !TextUtils.isEmpty(text);
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }
}
