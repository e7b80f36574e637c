// Stand-in for the com.brabevel.yyviewsdklibrary library, which can't be had here: toasts and
// plain framework dialogs (AlertDialog, Dialog, PopupWindow) that call the listeners.
package com.brabevel.yyviewsdklibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brabevel.yyviewsdklibrary.Dialog.core.XDialog;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnViewBack;

public class YYSDK {

    // 颜色选择器的色块
    private static final String[] COLORS = {
            "#FF0000", "#FF8000", "#FFFF00", "#80FF00",
            "#00FF00", "#00FFFF", "#0080FF", "#0000FF",
            "#8000FF", "#FF00FF", "#FFFFFF", "#000000"
    };

    private static final YYSDK mInstance = new YYSDK();
    private static Context mContext;

    public static YYSDK getInstance() {
        return mInstance;
    }

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void toast(YToastEnum type, String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Two-button dialog: confirm calls onConfirm, cancel calls onCancel.
     */
    public void showSure(Context context, String title, String content, String cancelText, String confirmText,
                         boolean outsideDismiss, boolean backDismiss,
                         final OnConfirmListener onConfirmListener, final OnCancelListener onCancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            builder.setMessage(content);
        }
        builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onConfirmListener.onConfirm();
            }
        });
        builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onCancelListener.onCancel();
            }
        });
        AlertDialog dialog = builder.create();
        // setCancelable first: setCanceledOnTouchOutside(true) also makes it cancelable
        dialog.setCancelable(backDismiss);
        dialog.setCanceledOnTouchOutside(outsideDismiss);
        dialog.show();
    }

    /**
     * A grid of colour swatches; a tap reports "#RRGGBB", cancel reports (false, null).
     */
    public void choseColor(Context context, String title, String cancelText, final OnColorListener onColorListener) {
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (48 * density);
        int margin = (int) (6 * density);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        grid.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setView(grid);
        builder.setNegativeButton(TextUtils.isEmpty(cancelText) ? "取消" : cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onColorListener.result(false, null);
            }
        });
        final AlertDialog dialog = builder.create();

        for (final String color : COLORS) {
            View swatch = new View(context);
            swatch.setBackgroundColor(Color.parseColor(color));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            grid.addView(swatch, params);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    onColorListener.result(true, color);
                }
            });
        }
        dialog.show();
    }

    /**
     * A list of items at the bottom of the screen; a pick calls onSelect and closes it.
     */
    public void showBottomListMenu(Context context, String title, final String[] items, final OnSelectListener onSelectListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onSelectListener.onSelect(which, items[which]);
                    }
                })
                .create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * Shows the given layout in an XDialog and hands both back.
     */
    public void showDefine(Context context, boolean outsideDismiss, boolean backDismiss, int layoutId, OnViewBack onViewBack) {
        XDialog xDialog = new XDialog(context);
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        xDialog.setContentView(view);
        xDialog.setCancelable(backDismiss);
        xDialog.setCanceledOnTouchOutside(outsideDismiss);
        xDialog.show();
        onViewBack.result(xDialog, view);
    }

    /**
     * A popup list (icon + text rows) under the anchor; a pick calls onSelect and dismisses it.
     */
    public void showPopup(Context context, final String[] items, int[] images, View anchor, final OnSelectListener onSelectListener) {
        float density = context.getResources().getDisplayMetrics().density;
        int icon = (int) (32 * density);
        int pad = (int) (8 * density);
        ScrollView scrollView = new ScrollView(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list);
        // dark, so that the white pattern shapes show
        scrollView.setBackgroundColor(Color.DKGRAY);

        final PopupWindow popupWindow = new PopupWindow(scrollView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad * 2, pad);
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(images[i]);
            row.addView(imageView, new LinearLayout.LayoutParams(icon, icon));
            TextView textView = new TextView(context);
            textView.setText(items[i]);
            textView.setTextColor(Color.WHITE);
            textView.setPadding(pad, 0, 0, 0);
            row.addView(textView);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    onSelectListener.onSelect(position, items[position]);
                }
            });
            list.addView(row);
        }
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }

    public enum YToastEnum {
        success, warn, err
    }

    public interface OnColorListener {
        void result(boolean succ, String color);
    }
}
