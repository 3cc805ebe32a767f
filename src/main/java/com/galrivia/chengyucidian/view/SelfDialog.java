/*
 * A dialog that keeps its title, message, button texts and listeners in fields until onCreate.
 * onCreate runs on the first show and copies those fields into the layout's views. So the setters
 * for text must be called before show(); later calls only change the fields. Listeners are read at
 * tap time, and touches outside the dialog do not cancel it.
 */
package com.galrivia.chengyucidian.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galrivia.chengyucidian.R;

/**
 * The confirm dialog: a title, a message, and yes / no buttons whose texts and listeners the
 * caller sets before show().
 */
public class SelfDialog extends Dialog {
    /**
     * View fields stay null until onCreate finds them in self_dialog_layout.
     */
    private TextView yes, no;
    private TextView titleTv;
    private TextView messageTv;
    private String titleStr;
    private String messageStr;
    private String yesStr, noStr;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;

    /**
     * A null text keeps the earlier one, so a caller can change only the listener. A null listener
     * makes the no button do nothing.
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    public SelfDialog(Context context) {
        // The MyDialog style sets the dialog's look before any content is added.
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_dialog_layout);
        // Only outside touches are blocked; the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
        titleTv = findViewById(R.id.title);
        messageTv = findViewById(R.id.message);
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
        // A text never set stays null, which shows as an empty TextView.
        titleTv.setText(titleStr);
        messageTv.setText(messageStr);
        yes.setText(yesStr);
        no.setText(noStr);
        // The listener field is read when the tap happens, so a listener set after show still
        // takes effect, unlike the texts.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    /**
     * This overload takes a String only. A CharSequence argument still goes to Dialog's own
     * setTitle, which does not reach titleTv.
     */
    public void setTitle(String title) {
        titleStr = title;
    }

    public void setMessage(String message) {
        messageStr = message;
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
}
