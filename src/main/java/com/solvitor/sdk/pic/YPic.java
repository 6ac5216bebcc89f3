/*
 * Wraps Picasso behind a fluent builder. with() returns a Builder, setter calls record options,
 * and one of load, loadRes or loadFile builds the Picasso request and hands it to loadByConfig.
 * loadByConfig applies size, holders, scale, bitmap config and shape transforms before loading
 * into the ImageView. Static fields hold the screen size in dp and the round-corner switch shared
 * by all builders. Sizes passed to resize are in dp and are stored as pixels.
 */
package com.solvitor.sdk.pic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.solvitor.sdk.constant.Screen;
import com.solvitor.sdk.constant.YConfig;
import com.solvitor.sdk.util.StringUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class YPic {
    /**
     * Screen size in dp, filled in once by the first Builder; 0 means not yet computed.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    /**
     * Read in loadByConfig; when true, NORMAL-shape images get RoundCornerTransform and ARGB_8888.
     */
    public static boolean openRoundCorner = false;

    /**
     * Empty URLs and URLs ending in gif are replaced by this address, so Picasso is never handed
     * an empty URL or a gif.
     */
    private static final String ERROR_HOLDER_URL = "http://nopic.com/nopic.jpg";

    public static void setRoundCorner(boolean isRoundCorner) {
        openRoundCorner = isRoundCorner;
    }

    public enum Scale {
        CENTER_INSIDE,
        CENTER_CROP,
        ONLY_SCALEDOWN,
        FIT
    }

    public enum Shape {
        NORMAL, CIRCLE, SQUARE
    }

    public interface listener {
        void onSuccess(Bitmap bitmap);

        void onError();
    }

    public static Builder with(Context context) {
        // Keeps the application context, so the builder never holds an Activity.
        return new Builder(context.getApplicationContext());
    }

    public static void resumeTag(Context context) {
        // Resumes Picasso requests tagged with this context object; pauseTag below is its
        // counterpart.
        Picasso.with(context).resumeTag(context);
    }

    public static void pauseTag(Context context) {
        Picasso.with(context).pauseTag(context);
    }

    private YPic() {

    }

    public static class Builder {
        private Scale scale = null;
        private listener listener = null;

        /**
         * Target size in pixels; 0 in either value means no resize, and fit() is used instead.
         */
        private int width = 0;
        private int height = 0;

        /**
         * Drawable resource ids; 0 means unset, and then no holder is applied.
         */
        private int placeHolder;
        private int errorHolder;
        private boolean highLevel = false; //默认  565
        private ImageView imageView;
        private Shape shape = Shape.NORMAL;

        private Context context;

        private boolean skipMemory = false;

        public Builder(Context context) {
            this.context = context;
            if (0 == screenWidth) {
                // Example: 1080 px wide at density 3.0 gives 360 dp.
                screenWidth = (int) (Screen.width / Screen.density);
                screenHeight = (int) (Screen.height / Screen.density);
            }
        }

        public Builder placeHolder(int holder) {
            this.placeHolder = holder;
            return this;
        }

        public Builder errorHolder(int errorImg) {
            this.errorHolder = errorImg;
            return this;
        }

        public Builder into(ImageView imageView) {
            this.imageView = imageView;

            return this;
        }

        public Builder scaleType(Scale scale) {
            this.scale = scale;
            return this;
        }

        public Builder listener(listener onPicListener) {
            this.listener = onPicListener;
            return this;
        }

        /**
         * True selects ARGB_8888 and false selects RGB_565.
         */
        public Builder highLevel(boolean highLevel) {
            this.highLevel = highLevel;
            return this;
        }

        public Builder skipMemory() {
            this.skipMemory = true;
            return this;
        }

        public Builder resize(int width, int height) {
            // Converts dp to px: resize(100, 50) at density 2.0 stores 200 x 100.
            this.width = (int) (width * Screen.density);
            this.height = (int) (height * Screen.density);

            // A resize alone therefore crops; a scaleType call made after resize still overrides
            // this default.
            if (this.scale == null) {
                this.scale = Scale.CENTER_CROP;
            }

            return this;
        }

        public Builder shape(Shape shape) {
            this.shape = shape;
            return this;
        }

        public void load(String url) {
            // Non-empty URLs ending in gif are swapped for the fallback; the rest get characters
            // above 255 percent-encoded by url2uft8.
            if (!TextUtils.isEmpty(url)) {
                if (url.endsWith("gif")) {
                    url = ERROR_HOLDER_URL;
                } else {
                    url = StringUtils.url2uft8(url);
                }
            } else {
                url = ERROR_HOLDER_URL;
            }

            // For URLs containing either OSS prefix and with a known size, this asks the server
            // for a pre-resized image, e.g. w_200,h_100 for the resize example above.
            if (YConfig.openOssSupport && (url.contains(YConfig.ossPrefix)
                    || url.contains(YConfig.ossPrefix2))) {
                if (width > 0 && height > 0) {
                    url = url + "?x-oss-process=image/resize,w_" + width + ",h_" + height;
                }
            }

            RequestCreator creator = Picasso.with(context).load(url);

            loadByConfig(creator);

        }

        public void loadRes(int holderResId) {
            RequestCreator creator = Picasso.with(context).load(holderResId);

            loadByConfig(creator);

        }

        public void loadFile(File file) {
            RequestCreator creator = Picasso.with(context).load(file);

            loadByConfig(creator);

        }

        private void loadByConfig(RequestCreator creator) {
            // Exactly one of resize or fit is set here.
            if (width > 0 && height > 0) {
                creator.resize(width, height);
            } else {
                creator.fit();
            }

            if (this.placeHolder > 0) {
                creator.placeholder(this.placeHolder);
            }
            if (this.errorHolder > 0) {
                creator.error(this.errorHolder);
            }

            // A no-op listener ensures the Callback below always has a listener to call.
            if (listener == null) {
                listener = new listener() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        ;
                    }

                    @Override
                    public void onError() {
                        ;
                    }
                };
            }

            if (scale != null) {
                switch (scale) {
                    case CENTER_CROP:
                        creator.centerCrop();
                        break;
                    case CENTER_INSIDE:
                        creator.centerInside();
                        break;
                    case ONLY_SCALEDOWN:
                        creator.onlyScaleDown();
                        break;
                    case FIT:
                        // An explicit size wins here too: Picasso takes fit or resize, not both.
                        if (width <= 0 || height <= 0) {
                            creator.fit();
                        }
                        break;
                    default:
                        break;
                }
            }

            // Later config calls replace earlier ones, so the shape rules below decide the final
            // config.
            if (!highLevel) {
                creator.config(Bitmap.Config.RGB_565);
            } else {
                creator.config(Bitmap.Config.ARGB_8888);
            }

            // SQUARE gets no transform here, and round corners apply only to NORMAL, so CIRCLE and
            // round corners never combine.
            if (this.shape == Shape.CIRCLE) {
                creator.transform(new CircleTransform());
                creator.config(Bitmap.Config.ARGB_4444);
            }
            if (openRoundCorner && this.shape == Shape.NORMAL) {
                creator.config(Bitmap.Config.ARGB_8888);
                creator.transform(new RoundCornerTransform());
            }
            if (skipMemory) {
                creator.memoryPolicy(MemoryPolicy.NO_CACHE);
            }
            creator.into(imageView, new Callback() {

                @Override
                public void onSuccess() {
                    if (listener != null) {
                        // Reads the loaded bitmap back from the view's drawable, which this cast
                        // expects to be a BitmapDrawable.
                        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                        listener.onSuccess(bitmap);
                    }
                }

                @Override
                public void onError() {
                    if (listener != null) {
                        listener.onError();
                    }
                }
            });
        }

    }

}
