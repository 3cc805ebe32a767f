/*
 * Shows a rating prompt built from exit_rate_layout, with a title, a message, a rate button, a
 * decline button and a "don't show again" toggle. Callers must set the texts and callbacks before
 * the dialog is first created, because initData copies them into the views only in onCreate. Both
 * the rate label and its layout trigger the yes callback. The decline button triggers the no
 * callback and, when the toggle is on, stores 1 under "rate" in the given SharedPreferencesHelper.
 */
package com.galrivia.chengyucidian.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrivia.chengyucidian.R;
import com.galrivia.chengyucidian.tools.SharedPreferencesHelper;

public class RateDialog extends Dialog {
    private TextView no,mRate;
    private TextView titleTv;
    private TextView messageTv;
    private LinearLayout yes;
    private String titleStr;
    private String messageStr;
    private String noStr;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;
    private ImageView mDoNotShow;
    /**
     * Static, so one toggle state is shared by all RateDialog instances; each onCreate resets it
     * to false.
     */
    private static boolean mNotShow = false;
    private SharedPreferencesHelper sharedPreferencesHelper;
    private String yesStr;
    private Context mContext;

    /**
     * A null str keeps the earlier decline text. The listener is replaced even when it is null,
     * and then the decline button does nothing.
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    /**
     * Same rule as the decline setter; the text goes to mRate, not to the yes layout.
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    public RateDialog(Context context, SharedPreferencesHelper helper) {
        super(context, R.style.MyDialog);
        this.mContext = context;
        sharedPreferencesHelper = helper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_rate_layout);
        // Outside touches do not close the dialog, and none of the click handlers in initEvent
        // dismisses it, so closing is left to the callbacks.
        setCanceledOnTouchOutside(false);
        mNotShow = false;
        // Views must be found before initData sets their texts and initEvent attaches listeners;
        // otherwise both would hit null fields.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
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
                // The preference is written only when a no listener is set, and only after that
                // listener returns; without a listener the toggle has no effect.
                if(noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                    //判断“暂不”选项是否被勾选。
                    if(mNotShow) {
                        sharedPreferencesHelper.putInt("rate",1);
                    }
                }

            }
        });
        mDoNotShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and swaps the background between score_button_radio
                // (off) and score_button_radio_on (on).
                if(mNotShow){
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.score_button_radio);
                    mDoNotShow.setBackground(drawable);
                    mNotShow = false;
                }else {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.score_button_radio_on);
                    mDoNotShow.setBackground(drawable);
                    mNotShow = true;
                }
            }
        });
        // The rate label repeats the yes action, so tapping the label or its surrounding layout
        // behaves the same.
        mRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
    }

    private void initData() {
        if(titleStr != null) {
            titleTv.setText(titleStr);
        }
        if(messageStr != null) {
            messageTv.setText(messageStr);
        }
        if(noStr != null) {
            no.setText(noStr);
        }
        if(yesStr != null) {
            mRate.setText(yesStr);
        }
    }

    private void initView() {
        no = findViewById(R.id.no);
        titleTv = findViewById(R.id.title);
        messageTv = findViewById(R.id.message);
        mRate = findViewById(R.id.rate);
        yes = findViewById(R.id.rate_layout);
        mDoNotShow = findViewById(R.id.noshowagain);
    }
    /**
     * Overloads Dialog's setTitle for String arguments and only stores the text for the custom
     * title view. A call made after onCreate is not shown, because initData runs once.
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
