// Stand-in for NumberPickerView (not served by Maven Central): "-", a number field and "+", kept
// between a minimum and the smaller of a maximum and the stock. Members as the app calls them:
// e minimum, h number, g maximum, d stock, i text listener, j warnings (a minimum, b stock, c maximum).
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
    public interface b_2 {
        void beforeTextChanged(CharSequence s, int start, int count, int after);
        void onTextChanged(CharSequence s, int start, int before, int count);
        void afterTextChanged(Editable s);
    }

    public interface a_2 {
        void a(int min);
        void b(int stock);
        void c(int max);
    }

    private final EditText input;
    private int min = 1, max = Integer.MAX_VALUE, stock = Integer.MAX_VALUE;
    private a_2 warnings;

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
            if (current() > min) set(current() - 1); else if (warnings != null) warnings.a(min);
        });
        plus.setOnClickListener(v -> {
            if (current() < Math.min(max, stock)) set(current() + 1);
            else if (warnings != null) { if (current() >= stock) warnings.b(stock); else warnings.c(max); }
        });
    }

    private int current() {
        try { return Integer.parseInt(input.getText().toString()); } catch (NumberFormatException e) { return min; }
    }

    private void set(int n) { input.setText(String.valueOf(n)); }

    public NumberPickerView i(b_2 listener) {
        input.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) { listener.beforeTextChanged(s, a, b, c); }
            @Override public void onTextChanged(CharSequence s, int a, int b, int c) { listener.onTextChanged(s, a, b, c); }
            @Override public void afterTextChanged(Editable s) { listener.afterTextChanged(s); }
        });
        return this;
    }

    public NumberPickerView e(int min) { this.min = min; return this; }

    public NumberPickerView h(int n) { set(n); return this; }

    public NumberPickerView j(a_2 warnings) { this.warnings = warnings; return this; }

    public NumberPickerView g(int max) { this.max = max; return h(Math.max(min, Math.min(current(), max))); }

    public NumberPickerView d(int stock) { this.stock = stock; return h(Math.max(min, Math.min(current(), stock))); }
}
