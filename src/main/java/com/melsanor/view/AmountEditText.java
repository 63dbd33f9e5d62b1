/*
 * An EditText for money amounts. A text watcher keeps at most two digits after the decimal point,
 * or removes the point when limitPoint is set. getAmount and setAmount convert between the
 * displayed value and hundredths.
 */
package com.melsanor.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.library.util.NumberUtil;

public class AmountEditText extends AppCompatEditText{
    /**
     * 是否限制继续输入小数点
     */
    public boolean limitPoint;
    public AmountEditText(Context context) {
        super(context);
        initTextWatcher(context);
    }

    public AmountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextWatcher(context);
    }

    public AmountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTextWatcher(context);
    }

    private void initTextWatcher(Context context){
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                String str = s.toString();
                int index = str.indexOf(".");
                if(index >= 0){
                    if(limitPoint){
                        // Only the first point is deleted per pass. The edit fires
                        // afterTextChanged again, so any further point is removed on the next
                        // pass.
                        s.delete(index, index + 1);
                    }else {
                        //小数点后只能有两位
                        if(str.length() - index -1 > 2){
                            s.delete(index+3, index+4);
                        }
                    }

                }

            }
        });
    }

    /**
     * 得到金额,即原金额*100
     */
    public String getAmount(){
        String val = getText().toString().trim();
        // Rounding corrects floating error. For example, 0.29 * 100 gives 28.999999999999996,
        // which rounds to 29.
        return Math.round(NumberUtil.parseDouble(val) * 100) + "";
    }

    public void setAmount(String amount){
        String str = NumberUtil.getFormatAmount(amount);
        // A formatted amount that parses to 0 shows as empty text instead of a zero.
        setText(NumberUtil.parseInt(str) == 0 ? "": str);
        // Puts the cursor after the last character.
        setSelection(length());
    }

    public void setLimitPoint(boolean limitPoint) {
        this.limitPoint = limitPoint;
    }
}
