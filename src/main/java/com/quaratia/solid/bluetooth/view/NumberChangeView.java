/*
 * A compound view that inflates view_input_number into itself. It holds an integer text field
 * between a minus button and a plus button. Each tap moves the value by 10, and getOffset reads
 * the current value back as an int.
 */
package com.quaratia.solid.bluetooth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaratia.solid.bluetooth.R;

/**
 * 描述 : 加减视图
 */
public class NumberChangeView extends LinearLayout implements View.OnClickListener {

    private TextView tvDown;
    private TextView tvUp;
    private EditText etValue;

    public NumberChangeView(Context context) {
        super(context);
        initView(context);
    }

    public NumberChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NumberChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, the inflated children become children of this LinearLayout, so
        // findViewById below searches inside them.
        LayoutInflater.from(context).inflate(R.layout.view_input_number, this, true);
        tvDown = findViewById(R.id.tv_down);
        tvUp = findViewById(R.id.tv_up);
        etValue = findViewById(R.id.et_value);
        tvUp.setOnClickListener(this);
        tvDown.setOnClickListener(this);
    }

    /**
     * The value is read fresh from the text field on every call, so hand edits count too. Empty
     * text and unparseable text both give 0.
     */
    public int getOffset() {
        String s = etValue.getText().toString();
        int offset;
        try {
            offset = Integer.parseInt(s.isEmpty() ? "0" : s);
        } catch (NumberFormatException e) {
            // 只有负号或超出范围的数按 0 算
            offset = 0;
        }
        return offset;
    }

    public void setValue(int number) {
        if (etValue != null) {
            etValue.setText(String.valueOf(number));
        }
    }


    @Override
    public void onClick(View view) {
        // Only the two buttons are registered. Any click that does not come from tv_down counts as
        // up.
        int id = view.getId();
        // For example, "25" becomes 15 on down. Empty text becomes 10 on up, because getOffset
        // treats it as 0.
        int i = getOffset();
        if (id == R.id.tv_down) {
            i -= 10;
        } else {
            i += 10;
        }
        etValue.setText(String.valueOf(i));
    }
}
