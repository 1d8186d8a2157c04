/*
 * Compound password field that inflates an EditText and an eye icon, applies default text, hint
 * and colors from XML attributes, and switches between masked and plain text. The eye icon's
 * selected state mirrors the mode, with selected meaning plain text. Both the icon click and
 * setShowText update the icon and the field together.
 */
package com.syvolio.man.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvolio.man.R;
import com.syvolio.man.utils.StringUtils;

public class PasswordEditText extends LinearLayout {

    private EditText etPassword;
    private ImageView ivEyes;
    private String defaultText;
    private String hintText;
    private int defaultTextColor;
    private int textHintColor;

    /**
     * This two-argument constructor is the only one, so the view is built from XML or with an
     * AttributeSet. Attributes are read before initView because initView applies them.
     */
    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PasswordEditText);
        defaultText = typedArray.getString(R.styleable.PasswordEditText_pet_defaultText);
        hintText = typedArray.getString(R.styleable.PasswordEditText_pet_hintText);
        // When these attributes are absent, the colors fall back to the app's color resources.
        defaultTextColor = typedArray.getColor(R.styleable.PasswordEditText_pet_textColor, getResources().getColor(R.color.color_txt_black_58));
        textHintColor = typedArray.getColor(R.styleable.PasswordEditText_pet_textHintColor, getResources().getColor(R.color.color_edittext_hint));
        typedArray.recycle();
        initView();
        initViewListener();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_passowrd_edittext, this, true);
        etPassword = view.findViewById(R.id.edittext);
        ivEyes = view.findViewById(R.id.iv_eyes);
        // The hint is applied only when no default text is given; if both are set, only the text
        // appears.
        if (!TextUtils.isEmpty(defaultText)) {
            etPassword.setText(defaultText);
        } else if (!TextUtils.isEmpty(hintText)) {
            etPassword.setHint(hintText);
        }
        etPassword.setHintTextColor(textHintColor);
        etPassword.setTextColor(defaultTextColor);
    }

    private void initViewListener() {
        ivEyes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swapping the transformation method changes only how the characters are
                // displayed; the stored text is unchanged.
                if (ivEyes.isSelected()) {
                    ivEyes.setSelected(false);
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    ivEyes.setSelected(true);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
    }

    public void setText(String text) {
        // formatNull wraps the argument so that a null is not passed straight to setText.
        etPassword.setText(StringUtils.Companion.formatNull(text));
    }

    public String getText() {
        String str = etPassword.getText().toString();
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * Watchers are attached to the inner EditText, so they see every edit, including those made
     * through setText.
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        etPassword.addTextChangedListener(textWatcher);
    }

    /**
     * Sets the same two states as the eye click, so callers can force a mode while the icon stays
     * consistent.
     */
    public void setShowText(boolean isShow) {
        if (isShow) {
            ivEyes.setSelected(true);
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            ivEyes.setSelected(false);
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
