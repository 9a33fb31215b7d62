/*
 * Shows a fixed set of help pictures as swipeable full-screen pages, with a page indicator and a
 * back button that closes the screen. onCreate gives the pager an adapter that builds one
 * ImageView per drawable. It then tells the indicator the page count and ties the indicator to the
 * pager.
 */
package et.song;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vison.baselibrary.base.BaseActivity;
import com.vison.baselibrary.widgets.CustomButton;
import com.vison.baselibrary.widgets.IndicatorView;

import et.song.vspfv.R;

import java.util.ArrayList;
import java.util.List;

public class HelpImagePageActivity extends BaseActivity {

    @BindView(R.id.back_btn)
    CustomButton backBtn;
    @BindView(R.id.content_vp)
    ViewPager contentVp;
    @BindView(R.id.indicatorView)
    IndicatorView indicatorView;

    /**
     * Array order is page order. The indicator size is taken from this length, so it matches the
     * adapter's page count.
     */
    private static int[] imageArray = {
            R.drawable.help_item01,
            R.drawable.help_item02,
            R.drawable.help_item03,
            R.drawable.help_item04
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.activity_help_image_page);

        // Must follow setContentView, because the annotated fields are looked up in the layout
        // that call sets.
        ButterKnife.bind(this);

        contentVp.setAdapter(new MyViewPagerAdapter(imageArray));
        indicatorView.setSize(imageArray.length);
        indicatorView.bindViewPager(contentVp);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //ViewPager适配器
    public class MyViewPagerAdapter extends PagerAdapter {
        /**
         * Filled once in the constructor and never changed, so a page is reused rather than
         * rebuilt when it is swiped back into view.
         */
        private List<View> mListViews = new ArrayList<>();

        public MyViewPagerAdapter(int[] imageIds) {
            for(int imageId:imageIds) {
                ImageView imageView = new ImageView(getContext());
                imageView.setBackgroundResource(imageId);
                mListViews.add(imageView);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the view itself as the page key, which isViewFromObject then matches by
            // identity.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
