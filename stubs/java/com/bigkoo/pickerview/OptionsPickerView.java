// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo:pickerview 2.x, not served on
// Maven Central), built on the checkout's own popup.BasePickerView and popup.WheelOptions: a
// bottom sheet of up to three linked wheels with cancel and confirm; confirm hands the selected
// indices to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bigkoo.pickerview.popup.BasePickerView;
import com.bigkoo.pickerview.popup.WheelOptions;

import java.util.ArrayList;

public class OptionsPickerView<T> extends BasePickerView implements View.OnClickListener {
    private final WheelOptions<T> wheelOptions;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pickerview_options, contentContainer);
        findViewById2(R.id.btnSubmit).setOnClickListener(this);
        findViewById2(R.id.btnCancel).setOnClickListener(this);
        wheelOptions = new WheelOptions<>(findViewById2(R.id.optionspicker));
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        wheelOptions.setPicker(options1Items, options2Items, options3Items, linkage);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheelOptions.setCurrentItems(option1, option2, option3);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheelOptions.setCyclic(cyclic1, cyclic2, cyclic3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit && optionsSelectListener != null) {
            int[] optionsCurrentItems = wheelOptions.getCurrentItems();
            optionsSelectListener.onOptionsSelect(optionsCurrentItems[0], optionsCurrentItems[1], optionsCurrentItems[2]);
        }
        dismiss();
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
