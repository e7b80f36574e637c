/*
 * Lists saved text images from WordBeanSqlUtil in a grid; each record stores its image as a Base64
 * string, which StringToBitmap decodes. onResume reloads every record and sets a fresh adapter, so
 * it also serves as the refresh after a delete. Tapping a cell hands its bitmap to WordActivity
 * through the static SPUtils.resultBitmap and closes this list. The delete icon asks for
 * confirmation, deletes by the record's time value and reloads.
 */
package com.syvolin.phoneled.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syvolin.phoneled.Bean.SQL.WordBean;
import com.syvolin.phoneled.Bean.SQL.WordBeanSqlUtil;
import com.syvolin.phoneled.R;
import com.syvolin.phoneled.StatusBar;
import com.syvolin.phoneled.Utils.SPUtils;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.util.List;

public class WordHistoryActivity extends AppCompatActivity {


    TitleBarView mIdTitleBar;
    GridView mIdGridview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //		沉浸式状态栏
        StatusBar statusBar = new StatusBar(this);
        statusBar.setColor(R.color.translucent);
        statusBar.setColor(R.color.transparent);
        statusBar.hide();
        statusBar.setTextColor(false);
        //		隐藏底部虚拟按键
        Window window = getWindow();
        //		隐藏底部虚拟按键
        WindowManager.LayoutParams params = window.getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(params);


        setContentView(R.layout.activity_wordhistory);

        initView();

        // Only the back button acts; title and menu taps do nothing.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen and after each delete, so the grid follows the stored
        // records. An empty list still gets an adapter, which clears the grid, and a warning toast
        // is shown.
        List<WordBean> wordBeanList=WordBeanSqlUtil.getInstance().searchAll();
        if (wordBeanList.size() == 0) {
            YYSDK.toast(YYSDK.YToastEnum.warn,"您当前还没有保存过荧光字记录！");
        }
        MyAdapter adapter=new MyAdapter(wordBeanList);
        mIdGridview.setAdapter(adapter);

    }



    /**
     * Keeps the list it was built with. getItem returns null and getItemId returns 0, so the grid
     * relies on getCount and getView alone.
     */
    private class MyAdapter extends BaseAdapter {

        List<WordBean> wordBeanList;

        public MyAdapter(List<WordBean> wordBeanList){
            this.wordBeanList=wordBeanList;
        }

        @Override
        public int getCount() {
            return wordBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new cell on every call instead of reusing the recycled view, and decodes
            // the Base64 image again each time.
            View item=View.inflate(WordHistoryActivity.this,R.layout.item_word,null);
            final WordBean wordBean=wordBeanList.get(i);
            ImageView idImg = item.findViewById(R.id.id_img);
            ImageView idDel = item.findViewById(R.id.id_del);
            //时间
            final String Time=wordBean.getTime();
            // 把字符串转为Bitmap
            final Bitmap bitmap = StringToBitmap(wordBean.getImg());

            // bitmap is null when the stored string does not decode.
            Glide.with(WordHistoryActivity.this).load(bitmap).into(idImg);

            //点击显示
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set before starting WordActivity, whose onCreate loads this static field.
                    // finish() removes the list, so back from WordActivity skips it.
                    SPUtils.resultBitmap = bitmap;
                    Intent intent=new Intent();
                    intent.setClass(WordHistoryActivity.this,WordActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            //点击删除
            idDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YYSDK.getInstance().showSure(WordHistoryActivity.this, "", "确定要删除该模板吗？", "取消", "确定", true, true, new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Time is the record's time value, used as the delete key; calling
                            // onResume then reloads the list and replaces the adapter.
                            WordBeanSqlUtil.getInstance().delByID(Time);
                            onResume();

                        }
                    }, new OnCancelListener() {
                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
            return item;
        }
    }

    /**
     * 把字符串转为Bitmap
     */
    public static Bitmap StringToBitmap(String string) {
        // Base64.decode throws on malformed input, which the catch turns into null.
        // BitmapFactory.decodeByteArray also returns null when the bytes are not a decodable
        // image. Callers therefore get null in both cases.
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {

            return null;
        }

    }
    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdGridview = findViewById(R.id.id_gridview);
    }




}
