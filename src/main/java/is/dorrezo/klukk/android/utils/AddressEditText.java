package is.dorrezo.klukk.android.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * The address field of the employer screens. It tells its listener when the soft keyboard is
 * closed with Back, so the screen can offer its city picker then.
 */
public class AddressEditText extends EditText {
    private EditTextImeBackListener onImeBack;

    public AddressEditText(Context context) {
        super(context);
    }

    public AddressEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddressEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back reaches the field before the keyboard, which it closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && onImeBack != null) {
            onImeBack.onStateChanged(this);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnKeyboardListener(EditTextImeBackListener listener) {
        onImeBack = listener;
    }

    public interface EditTextImeBackListener {
        void onStateChanged(AddressEditText editText);
    }
}
