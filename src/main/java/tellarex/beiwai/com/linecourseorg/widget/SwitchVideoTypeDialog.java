/*
 * A dialog that lists video quality options and reports which one the user picked. initList must
 * be called before showing it, because that is where the content view, the adapter and the window
 * width are set; onCreate only calls the superclass. Tapping a row closes the dialog and passes
 * the row's position to the listener given to initList.
 */
package tellarex.beiwai.com.linecourseorg.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.bean.SwitchVideoModel;

/**
 * 切换视频清晰度对话框
 */
public class SwitchVideoTypeDialog extends Dialog {

    private Context mContext = null;

    public SwitchVideoTypeDialog(Context context) {
        super(context, R.style.dialog_style);
        mContext = context;
    }

    private ListView listView = null;
    private ArrayAdapter<SwitchVideoModel> adapter = null;
    private List<SwitchVideoModel> data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private OnListItemClickListener onItemClickListener;

    public void initList(List<SwitchVideoModel> data, OnListItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
        this.data = data;
        View v = LayoutInflater.from(mContext).inflate(R.layout.switch_video_dialog, null);
        listView = (ListView) v.findViewById(R.id.switch_dialog_list);
        setContentView(v);
        // ArrayAdapter fills each row of the item layout with the toString() text of one
        // SwitchVideoModel.
        adapter = new ArrayAdapter<SwitchVideoModel>(
                mContext, R.layout.switch_video_dialog_item, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // For a screen 1080 px wide, the width is (int)(1080 * 0.80) = 864 px. Only the width is
        // set; the height stays as it was.
        lp.width = (int) (d.widthPixels * 0.80); // 宽度为屏幕80%
        dialogWindow.setAttributes(lp);
    }

    private class OnItemClickListener implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The dialog is dismissed before the callback runs. There is no null check, so
            // initList must receive a non-null listener.
            dismiss();
            onItemClickListener.onItemClick(position);
        }

    }

    public interface OnListItemClickListener{
        void onItemClick(int position);
    }
}
