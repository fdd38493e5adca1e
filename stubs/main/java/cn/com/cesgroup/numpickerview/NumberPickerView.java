// Stand-in for NumberPickerView (not served by Maven Central): "-", a number field and "+", kept
// between a minimum and the smaller of a maximum and the stock. The library's members that the app
// calls: setMinDefaultNum, setCurrentNum, setMaxValue, setCurrentInventory, setOnInputNumberListener
// and setmOnClickInputListener (warnings below the minimum, above the stock or above the maximum).
package cn.com.cesgroup.numpickerview;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class NumberPickerView extends LinearLayout {
    public interface OnInputNumberListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);
        void onTextChanged(CharSequence s, int start, int before, int count);
        void afterTextChanged(Editable s);
    }

    public interface OnClickInputListener {
        void onWarningMinInput(int minValue);
        void onWarningForInventory(int inventory);
        void onWarningMaxInput(int maxValue);
    }

    private final EditText input;
    private int min = 1, max = Integer.MAX_VALUE, stock = Integer.MAX_VALUE;
    private OnClickInputListener warnings;

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        Button minus = new Button(context);
        minus.setText("-");
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setText("1");
        Button plus = new Button(context);
        plus.setText("+");
        addView(minus);
        addView(input);
        addView(plus);
        minus.setOnClickListener(v -> {
            if (current() > min) set(current() - 1); else if (warnings != null) warnings.onWarningMinInput(min);
        });
        plus.setOnClickListener(v -> {
            if (current() < Math.min(max, stock)) set(current() + 1);
            else if (warnings != null) { if (current() >= stock) warnings.onWarningForInventory(stock); else warnings.onWarningMaxInput(max); }
        });
    }

    private int current() {
        try { return Integer.parseInt(input.getText().toString()); } catch (NumberFormatException e) { return min; }
    }

    private void set(int n) { input.setText(String.valueOf(n)); }

    public NumberPickerView setOnInputNumberListener(OnInputNumberListener listener) {
        input.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) { listener.beforeTextChanged(s, a, b, c); }
            @Override public void onTextChanged(CharSequence s, int a, int b, int c) { listener.onTextChanged(s, a, b, c); }
            @Override public void afterTextChanged(Editable s) { listener.afterTextChanged(s); }
        });
        return this;
    }

    public NumberPickerView setMinDefaultNum(int min) { this.min = min; return this; }

    public NumberPickerView setCurrentNum(int n) { set(n); return this; }

    public NumberPickerView setmOnClickInputListener(OnClickInputListener warnings) { this.warnings = warnings; return this; }

    public NumberPickerView setMaxValue(int max) { this.max = max; return setCurrentNum(Math.max(min, Math.min(current(), max))); }

    public NumberPickerView setCurrentInventory(int stock) { this.stock = stock; return setCurrentNum(Math.max(min, Math.min(current(), stock))); }
}
