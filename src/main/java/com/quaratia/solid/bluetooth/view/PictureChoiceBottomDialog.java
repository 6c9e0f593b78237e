/*
 * Builds a full-width dialog pinned to the bottom of the screen that lists string choices in a
 * RecyclerView. Builder collects the choice list and a click listener. create() inflates the
 * layout, attaches a ChoiceAdapter and then styles the window. A row tap is forwarded as
 * onClick(dialog, position), with the row index in the "which" argument. setChoice and
 * setButtonOnClick only take effect if they are called before create(), since their values are
 * read only there.
 */
package com.quaratia.solid.bluetooth.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.solid.bluetooth.R;
import com.quaratia.solid.bluetooth.adapter.BaseProcessRecyclerAdapter;
import com.quaratia.solid.bluetooth.adapter.ChoiceAdapter;

import java.util.List;

/**
 * 描述 : 图片选择
 */
public class PictureChoiceBottomDialog extends Dialog {
    public PictureChoiceBottomDialog(Context context) {
        super(context);
    }
    public PictureChoiceBottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        /**
         * Row labels passed to the ChoiceAdapter in create(); this stays null if setChoice is
         * never called.
         */
        private List<String> choice;
        /**
         * May be null; create() checks for this and then ignores row taps.
         */
        private DialogInterface.OnClickListener onClickListener;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }
        public Builder setButtonOnClick( DialogInterface.OnClickListener listener) {
            onClickListener = listener;
            return this;
        }
        public Builder setChoice(List<String> list) {
            choice = list;
            return this;
        }

        public PictureChoiceBottomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Declared final so the item-click callback below can hand this same dialog to the
            // listener.
            final PictureChoiceBottomDialog dialog = new PictureChoiceBottomDialog(context, R.style.MyDialog);
            // Inflated without a parent, so its size comes from the layout params given when it is
            // attached below.
            View layout = inflater.inflate(R.layout.layout_picture_choice_item, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            RecyclerView recyclerView = layout.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            ChoiceAdapter choiceAdapter = new ChoiceAdapter(context,choice);
            recyclerView.setAdapter(choiceAdapter);
            choiceAdapter.setOnItemClickListener(new BaseProcessRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, long id) {
                    // The adapter position is passed unchanged, so it matches the index of the
                    // tapped entry in choice.
                    if (onClickListener!=null){
                        onClickListener.onClick(dialog,position);
                    }

                }
            });
            Window window = dialog.getWindow();
            //下面设置Dialog深层次的背景
            window.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.white));
            WindowManager.LayoutParams params = window.getAttributes();//获得Window的LayoutParams(布局参数)，系统为我们提供的一个专门设置Window属性的类。
            window.getDecorView().setPadding(0, 0, 0, 0);//Windows边框设置
            params.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽度充满父窗体
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;//设置高度为自适应
            window.setAttributes(params);
            // Attaches the same layout again, this time with the window's attribute params as its
            // layout params.
            dialog.setContentView(layout, params);
            // 设置dialog对齐方式，使其位于屏幕底部
            window.setGravity(Gravity.BOTTOM);
            dialog.setContentView(layout);
            // Returned without being shown; the caller must call show() on it.
            return dialog;
        }
    }
}
