// Stand-in for Ultra Pull To Refresh (load-more fork): the frame with a text header and footer.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A plain text view stands in for the library's classic header, which also draws an arrow,
        // a progress bar and the last refresh time.
        header = indicator(context, "下拉刷新");
        footer = indicator(context, "上拉加载更多");
        addView(header);
        addView(footer);
    }

    private static TextView indicator(Context context, String text) {
        TextView view = new TextView(context);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setText(text);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected void updateIndicator(boolean running, int offset) {
        if (offset > 0) {
            ((TextView) header).setText(running ? "正在刷新..." : offset >= header.getHeight() ? "释放立即刷新" : "下拉刷新");
        } else if (offset < 0) {
            ((TextView) footer).setText(running ? "正在加载..." : -offset >= footer.getHeight() ? "释放立即加载" : "上拉加载更多");
        }
    }
}
