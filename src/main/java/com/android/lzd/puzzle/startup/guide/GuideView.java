/*
 * Builds one guide page. The two-argument constructor inflates the layout and wires the start
 * button to the listener. showBackground decodes the page image once into the background, and
 * releaseBackground recycles it so the pager can load it again later. showOverlay makes the
 * background, end divider and start button visible.
 */
package com.android.lzd.puzzle.startup.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lzd.puzzle.R;

import java.io.IOException;
import java.io.InputStream;

class GuideView extends FrameLayout
{
    private GuideFinishListener listener;

    /** 背景图片 */
    private ImageView background;

    private View endDivider;

    private TextView startButton;

    private boolean loaded = false;

    private int backgroundResId;

    /**
     * This constructor does not inflate the layout, so every view field stays null; callers use
     * the two-argument constructor instead.
     */
    public GuideView(Context context)
    {
        super(context);
    }

    public GuideView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.guide_child_view, this, true);
        this.background = (ImageView)findViewById(R.id.img_background);
        this.endDivider = findViewById(R.id.div_view_end);
        Button button = (Button)findViewById(R.id.btn_check);
        button.setSelected(true);
        this.startButton = (TextView)findViewById(R.id.start_pipcamera);
        this.startButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // setListener must have been called before the button can be clicked.
                listener.onGuideFinished();
            }
        });
    }

    public void setListener(GuideFinishListener listener)
    {
        this.listener = listener;
    }

    /**
     * resId is a drawable resource id, which decodeBackground decodes later.
     */
    void setBackgroundResId(int resId)
    {
        this.backgroundResId = resId;
    }

    void showBackground()
    {
        // The loaded flag stops repeat decoding; releaseBackground clears it so the next call
        // decodes again.
        if (!loaded)
        {
            background.setBackgroundDrawable(new BitmapDrawable(decodeBackground(backgroundResId)));
            loaded = true;
        }
    }

    private Bitmap decodeBackground(int resId)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4, so a 1080x1920 image takes about 4.1 MB
        // rather than 8.3 MB, at the cost of alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream source = getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(source, null, options);
        try
        {
            // The stream is closed once decoding returns; a close failure is only logged and the
            // bitmap is still returned.
            source.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }

    void releaseBackground()
    {
        // The flag is cleared first, so a later showBackground decodes again even if recycling
        // below fails.
        loaded = false;
        try
        {
            BitmapDrawable bd = (BitmapDrawable)background.getBackground();
            Bitmap bm = bd.getBitmap();
            if (bm != null && !bm.isRecycled())
            {
                bm.recycle();
            }
            background.setBackgroundDrawable(null);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    void showOverlay()
    {
        background.setVisibility(View.VISIBLE);
        endDivider.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.VISIBLE);
    }
}
