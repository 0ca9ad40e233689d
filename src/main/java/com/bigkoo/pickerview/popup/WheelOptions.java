/*
 * Drives up to three wheel views for one-, two- or three-level option lists, where each level's
 * list can depend on what is selected above it. setPicker must run first: it looks up the three
 * wheels inside view, fills them from the first entries of each level, hides unused wheels and,
 * when linkage is on, wires listener1 to wheel 1 and listener2 to wheel 2. In linked mode, turning
 * wheel 1 reloads wheel 2 from options2Items[index] and then reloads wheel 3 through listener2;
 * turning wheel 2 reloads wheel 3 from options3Items[option1][index]. The label, cyclic and
 * current-item methods use the wheel fields that setPicker assigns.
 */
package com.bigkoo.pickerview.popup;

import android.view.View;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;

public class WheelOptions<T> {

    private View view;
    private WheelView option1View;
    private WheelView option2View;
    private WheelView option3View;
    /**
     * options2Items is indexed by the level-1 position and options3Items by the level-1 then
     * level-2 position; each innermost list is the content of one wheel.
     */
    private ArrayList<T> options1Items;
    private ArrayList<ArrayList<T>> options2Items;
    private ArrayList<ArrayList<ArrayList<T>>> options3Items;
    //是否联动
    private boolean linkage = false;
    /**
     * Kept as fields so listener1 can call listener2 directly, cascading a level-1 change down to
     * level 3.
     */
    private OnItemSelectedListener listener1;
    private OnItemSelectedListener listener2;

    public WheelOptions(View view) {
        super();
        this.view = view;
        setView(view);
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setPicker(ArrayList<T> options1Items) {
        setPicker(options1Items, null, null, false);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        setPicker(options1Items, options2Items, null, linkage);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        // 选项1
        this.linkage = linkage;
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;

        // len goes to the level-1 adapter and grows as fewer levels are used: 4 with three levels,
        // 8 with two, 12 with one; a null options2Items gives 12 even when options3Items is set.
        int len = 4;
        if (this.options3Items == null) {
            len = 8;
        }
        if (this.options2Items == null) {
            len = 12;
        }

        option1View = (WheelView) view.findViewById(R.id.options1);
        option1View.setAdapter(new ArrayWheelAdapter<>(this.options1Items, len));// 设置显示的数据
        option1View.setCurrentItem(0);// 初始化时显示的数据

        // 选项2
        option2View = (WheelView) view.findViewById(R.id.options2);
        if (this.options2Items != null) {
            // Level 2 starts from the list for level-1 index 0, matching setCurrentItem(0) on
            // wheel 1; an empty options2Items throws here.
            option2View.setAdapter(new ArrayWheelAdapter<>(options2Items.get(0)));
        }

        // Wheel 1 was just set to 0, so this puts wheel 2 at 0 as well.
        option2View.setCurrentItem(option1View.getCurrentItem());// 初始化时显示的数据

        // 选项3
        option3View = (WheelView) view.findViewById(R.id.options3);
        if (this.options3Items != null) {
            // Level 3 starts from the list for level-1 index 0 and level-2 index 0.
            option3View.setAdapter(new ArrayWheelAdapter<>(this.options3Items.get(0).get(0)));
        }
        option3View.setCurrentItem(option3View.getCurrentItem());

        option1View.setTextSize(18);
        option2View.setTextSize(18);
        option3View.setTextSize(18);

        // Unused wheels are hidden but still exist, so getCurrentItems reads all three.
        if (this.options2Items == null) {
            this.option2View.setVisibility(View.GONE);
        }
        if (this.options3Items == null) {
            this.option3View.setVisibility(View.GONE);
        }

        // 联动监听器
        listener1 = new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                // Stays 0 when there is no level 2, so the cascade to level 3 then uses index 0.
                int opt2Select = 0;
                if (options2Items != null) {
                    opt2Select = option2View.getCurrentItem();// 上一个list的选中位置
                    // Clamps the old wheel-2 position to the new list's last index; for example,
                    // position 5 with a new list of 3 items becomes 2, while a position that fits
                    // is kept.
                    if (opt2Select >= options2Items.get(index).size() - 1) {
                        opt2Select = options2Items.get(index).size() - 1;
                    }
                    option2View.setAdapter(new ArrayWheelAdapter<>(options2Items.get(index)));
                    option2View.setCurrentItem(opt2Select);
                }

                if (options3Items != null) {
                    // Cascades so wheel 3 is reloaded for the new level-1 and level-2 pair.
                    listener2.onItemSelected(opt2Select);
                }
            }
        };

        listener2 = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (options3Items != null) {
                    int opt1Select = option1View.getCurrentItem();
                    // Both indexes are clamped to the last valid position before lookup, in the
                    // same way that opt3 is clamped below.
                    opt1Select = opt1Select >= options3Items.size() - 1 ? options3Items.size() - 1 : opt1Select;

                    // Reads options2Items here, so this listener relies on level 2 being present
                    // whenever level 3 is.
                    index = index >= options2Items.get(opt1Select).size() - 1 ? options2Items.get(opt1Select).size() - 1
                            : index;

                    int opt3 = option3View.getCurrentItem();
                    opt3 = opt3 >= options3Items.get(opt1Select).get(index).size() - 1 ? options3Items.get
                            (opt1Select).get(index).size() - 1 : opt3;

                    option3View.setAdapter(new ArrayWheelAdapter<>(options3Items.get(opt1Select).get(index)));
                    option3View.setCurrentItem(opt3);
                }

            }
        };

        // 添加联动监听
        if (options2Items != null && linkage) {
            // Without linkage no listener is set, so wheels 2 and 3 keep the lists loaded for
            // index 0 whatever wheel 1 shows.
            option1View.setOnItemSelectedListener(listener1);
        }
        if (options3Items != null && linkage) {
            option2View.setOnItemSelectedListener(listener2);
        }
    }

    /**
     * 设置选项的单位
     */
    public void setLabels(String label1, String lable2, String label3) {
        // A null label leaves that wheel's label unchanged.
        if (label1 != null) {
            option1View.setLabel(label1);
        }
        if (lable2 != null) {
            option2View.setLabel(lable2);
        }
        if (label3 != null) {
            option3View.setLabel(label3);
        }
    }
    /**
     * 设置是否循环滚动
     *
     */
    public void setCyclic(boolean cyclic) {
        option1View.setCyclic(cyclic);
        option2View.setCyclic(cyclic);
        option3View.setCyclic(cyclic);
    }
    /**
     * 设置是否循环滚动
     *
     */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        option1View.setCyclic(cyclic1);
        option2View.setCyclic(cyclic2);
        option3View.setCyclic(cyclic3);
    }

    public void setOption2Cyclic(boolean cyclic) {
        option2View.setCyclic(cyclic);
    }

    public void setOption3Cyclic(boolean cyclic) {
        option3View.setCyclic(cyclic);
    }

    /**
     * 返回当前选中的结果对应的位置数组 因为支持三级联动效果，分三个级别索引，0，1，2。
     */
    public int[] getCurrentItems() {
        // Always three entries, including positions of hidden wheels.
        int[] currentItems = new int[3];
        currentItems[0] = option1View.getCurrentItem();
        currentItems[1] = option2View.getCurrentItem();
        currentItems[2] = option3View.getCurrentItem();
        return currentItems;
    }

    /**
     * 设置选项的默认位置
     */
    public void setCurrentItems(int option1, int option2, int option3) {
        // In linked mode the dependent wheels are first reloaded with the lists for option1 and
        // option2; otherwise positions 2 and 3 would apply to the lists of item 0.
        if (linkage) {
            itemSelected(option1, option2, option3);
        }
        option1View.setCurrentItem(option1);
        option2View.setCurrentItem(option2);
        option3View.setCurrentItem(option3);
    }

    /**
     * Reloads wheels 2 and 3 for the given parent positions without clamping, so out-of-range
     * indexes throw IndexOutOfBoundsException from ArrayList.get.
     */
    private void itemSelected(int opt1Select, int opt2Select, int opt3Select) {
        if (options2Items != null) {
            option2View.setAdapter(new ArrayWheelAdapter<>(options2Items.get(opt1Select)));
            option2View.setCurrentItem(opt2Select);
        }
        if (options3Items != null) {
            option3View.setAdapter(new ArrayWheelAdapter<>(options3Items.get(opt1Select).get(opt2Select)));
            option3View.setCurrentItem(opt3Select);
        }
    }
}
