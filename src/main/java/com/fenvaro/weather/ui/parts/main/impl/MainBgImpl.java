/*
 * Plays a looping weather video behind the main screen and layers particle animations on top.
 * applyWeatherList takes the first hourly entry, asks PreferenceUtils for a weather type and day
 * flag, and hands them to playWeatherBackground. That method sizes the video once, swaps it only
 * when its resource changes, then updates the overlay and notifies ColorObserverHub and
 * DayNightHolder. holder is shared state: applyWeatherList must set it before the fade and overlay
 * code read it. As a lifecycle observer it pauses and resumes playback, and on destroy releases
 * the player and blanks the surface.
 */
package com.fenvaro.weather.ui.parts.main.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.fenvaro.common.component.widgets.view.TextureVideoView;
import com.fenvaro.weather.base.application.BaseApplication;
import com.fenvaro.weather.widget.background.BackgroundDynamicAnimView;

import forecast.weather.R;

import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import ka.CityWeather;

import m8.AnimatedElement;
import m8.RainElement;
import m8.SnowElement;
import m8.StarElement;

import n7.DensityUtil;
import n7.MemoryUtils;

import o8.ColorObserverHub;

import p7.MainBackgroundBinding;

import r3.PreferenceUtils;

import s3.DayNightHolder;

import ua.HourlyWeather;

import v9.DebugFlags;

public class MainBgImpl implements LifecycleEventObserver {
   public MainBackgroundBinding holder;
   /**
    * Static, so measured sizes are shared by every instance; after the first layout baseWidth
    * holds the screen height plus status bar and baseHeight the screen width.
    */
   public static int baseWidth = 1280;
   public static int baseHeight = 720;
   /**
    * Screen width divided by full height, left at 1 when either size is not positive.
    */
   public float aspectRatio = 1F;
   public boolean layoutInitialized;
   /**
    * Resource URI now playing; comparing against it avoids restarting the same video on every data
    * update.
    */
   public String currentVideoUri;
   /**
    * Overlay style last applied: -1 none, 1 day rain, 2 night rain, 3 snow, 4 stars.
    */
   public int currentStyle = -1;

    public final void applyWeatherList(MainBackgroundBinding h, final CityWeather city, List<HourlyWeather> hourlyList) {
       // A null or empty list leaves the background and holder untouched.
       if (hourlyList == null || hourlyList.size() <= 0) return;
       this.holder = h;
      DebugFlags.backgroundDirty = true;
       DebugFlags.backgroundPosition = -1;

       final HourlyWeather currentHour = hourlyList.get(0);
       try {
           // results[0] is the weather type and a positive results[1] means daytime; any exception
           // here is printed and the old background kept.
           int[] results = PreferenceUtils.getWeatherState(city, currentHour, hourlyList);
           int weatherType = results[0];
           boolean isDay = results[1] > 0;
           playWeatherBackground(h, weatherType, isDay, currentHour);
       } catch (Throwable e) {
           e.printStackTrace();
       }
   }

   public final void playWeatherBackground(final MainBackgroundBinding h, int weatherType, boolean isDay, HourlyWeather currentHour) {
      if (!this.layoutInitialized) {
         int status = DensityUtil.getStatusBarHeight(BaseApplication.instance);
         baseWidth = MemoryUtils.getScreenHeight((Activity)h.root.getContext()) + status;
         baseHeight = DensityUtil.getScreenWidth(BaseApplication.instance);
         if (baseHeight > 0 && baseWidth > 0) {
            this.aspectRatio = (float)baseHeight * 1.0F / (float)baseWidth;
         }

         FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)h.videoView.getLayoutParams();
         if (baseHeight > 0 && baseWidth > 0) {
            // The video covers the screen at a fixed 0.45 width-to-height ratio. Example: width
            // 1080 and full height 2280 give 0.474, so width 1080 and height 1080 / 0.45 = 2400;
            // width 1000 and height 2400 give 0.417, so width (int)(2400 × 0.45) = 1080 and height
            // 2400.
            if (this.aspectRatio > 0.45F) {
               layoutParams.width = baseHeight;
               layoutParams.height = (int)((float)baseHeight / 0.45F);
            } else {
               layoutParams.width = (int)((float)baseWidth * 0.45F);
               layoutParams.height = baseWidth;
            }
         } else {
            // Without valid sizes both views fall back to -1, which is MATCH_PARENT for layout
            // params.
            layoutParams.width = -1;
            layoutParams.height = -1;
         }

         h.videoView.setLayoutParams(layoutParams);
         // The last-frame image shares the params so it lines up with the video during the fade.
         h.lastFrameView.setLayoutParams(layoutParams);
         this.layoutInitialized = true;
      }

      // Unlisted types keep the day cloudy video; type 2 always uses the night clear video
      // whatever isDay says.
      int videoRes = R.raw.day_cloudy;
      switch (weatherType) {
         case 1:
         case 12:
            videoRes = R.raw.day_sunny;
            break;
         case 2:
            videoRes = R.raw.night_sunny2;
            break;
         case 6:
         case 10:
            videoRes = isDay ? R.raw.day_rain : R.raw.night_rain;
            break;
         case 7:
            videoRes = isDay ? R.raw.day_thunder_storm : R.raw.night_thunder_storm;
            break;
         case 11:
            videoRes = isDay ? R.raw.day_fog : R.raw.night_fog;
            break;
         case 3:
         case 4:
         case 5:
         case 13:
         case 14:
            videoRes = isDay ? R.raw.day_cloudy : R.raw.night_cloudy;
            break;
         case 8:
         case 9:
            videoRes = isDay ? R.raw.day_cloudy : R.raw.night_cloudy;
      }

      try {
         String videoUri;
         if (videoRes != -1) {
            videoUri = "android.resource://" + BaseApplication.instance.getPackageName() + "/" + videoRes;
         } else {
            videoUri = null;
         }

         // A new URI first freezes the outgoing frame so the switch does not flash while the new
         // video prepares.
         if (this.currentVideoUri == null || !this.currentVideoUri.equals(videoUri)) {
            this.fadeOutLastFrame();
            h.videoView.setVideoPath(videoUri);
            // Audio focus is turned off, so the background video does not interrupt other audio.
            h.videoView.setShouldRequestAudioFocus(false);
            h.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
               public final void onPrepared(MediaPlayer mp) {
                  mp.setLooping(true);
                  h.videoView.start();
               }
            });
            h.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
               public final boolean onError(MediaPlayer mp, int what, int extra) {
                  Log.d("MainBgImpl", "play err: " + what + "," + extra);
                  // Returning true marks the error handled, so playback failures are only logged.
                  return true;
               }
            });
            this.currentVideoUri = videoUri;
         }

         this.updateDynamicAnimation(weatherType, isDay, currentHour);
         ColorObserverHub.onWeatherChanged(weatherType, isDay);
         DayNightHolder.set(PreferenceUtils.getBackgroundType(weatherType, isDay));
      } catch (Throwable error) {
         error.printStackTrace();
      }

   }

   // Shows the last video frame and fades it out while the new video starts
   public final void fadeOutLastFrame() {
      try {
         // Grabs the current frame; null means nothing has rendered yet, so no overlay is shown.
         Bitmap lastVideoBitmap = this.holder.videoView.getBitmap();
         if (lastVideoBitmap == null) {
            this.holder.lastFrameView.setVisibility(View.GONE);
            return;
         }

         Animation fadeOut = new AlphaAnimation(1.0F, 0.0F);
         fadeOut.setDuration(1000L);
         this.holder.lastFrameView.setImageBitmap(lastVideoBitmap);
         this.holder.lastFrameView.setVisibility(View.VISIBLE);
         fadeOut.setAnimationListener(new Animation.AnimationListener() {
            public final void onAnimationEnd(Animation animation) {
               holder.lastFrameView.setVisibility(View.GONE);
            }

            public final void onAnimationRepeat(Animation animation) {
            }

            public final void onAnimationStart(Animation animation) {
            }
         });
         // The end listener hides the image once the one-second fade reaches zero alpha.
         this.holder.lastFrameView.setAnimation(fadeOut);
      } catch (Throwable error) {
         // Any failure hides the frame image so it cannot cover the new video.
         this.holder.lastFrameView.setVisibility(View.GONE);
         error.printStackTrace();
      }

   }

   public final void updateDynamicAnimation(int weatherType, boolean isDay, HourlyWeather currentHour) {
       if (isDay && (weatherType == 3 || weatherType == 5)) {
           this.holder.lightView.setVisibility(View.VISIBLE);
       } else {
           this.holder.lightView.setVisibility(View.GONE);
       }
      int newStyle = -1;
      switch (weatherType) {
         case 2:
            newStyle = 4;
            break;
         case 6:
         case 7:
         case 10:
            newStyle = isDay ? 1 : 2;
            break;
         case 8:
         case 9:
            newStyle = 3;
      }

      // An unchanged style keeps the existing element, so moving from type 6 to 10 in daytime
      // (both style 1) keeps the old rain element with its original isDay and hour.
      if (this.currentStyle != newStyle) {
         this.currentStyle = newStyle;
         AnimatedElement dynamicAnimation = null;
         switch (newStyle) {
            case 1:
            case 2:
               dynamicAnimation = new RainElement(isDay, currentHour);
               break;
            case 3:
               dynamicAnimation = new SnowElement();
               break;
            case 4:
               dynamicAnimation = new StarElement();
         }

         // Clearing before adding keeps at most one element drawing at a time.
         this.holder.dynamicAnimView.drawables.clear();
         if (dynamicAnimation != null) {
            this.holder.dynamicAnimView.drawables.add(dynamicAnimation);
            BackgroundDynamicAnimView animView = this.holder.dynamicAnimView;
            if (!animView.animator.isRunning()) {
               animView.animator.start();
            }
         } else {
            // Style -1 ends the animator rather than leaving it running over an empty list.
            this.holder.dynamicAnimView.animator.end();
         }
      }

   }

   @Override
   public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
      switch (event) {
         case ON_RESUME:
            // holder is null until the first applyWeatherList, so earlier lifecycle events are
            // ignored.
            if (this.holder != null && !this.holder.videoView.isPlaying()) {
               this.holder.videoView.start();
              Log.d("kwb-video", "resume");
            }
            break;
         case ON_PAUSE:
            if (this.holder != null && this.holder.videoView.isPlaying()) {
               this.holder.videoView.pause();
               Log.d("kwb-video", "pause");
            }
            break;
         case ON_DESTROY:
            if (this.holder != null) {
               TextureVideoView backgroundVideoView = this.holder.videoView;
               if (backgroundVideoView.mediaPlayer != null) {
                  // stop can throw IllegalStateException when the player is not in a stoppable
                  // state; release still runs afterwards.
                  try {
                     backgroundVideoView.mediaPlayer.stop();
                  } catch (IllegalStateException e) {
                     e.printStackTrace();
                  }
                  backgroundVideoView.mediaPlayer.release();
                  // Clearing the player and resetting both states to 0 leaves the view as if no
                  // video had been set.
                  backgroundVideoView.mediaPlayer = null;
                  backgroundVideoView.currentState = 0;
                  backgroundVideoView.targetState = 0;
                  // Focus is abandoned only when the view was set to request it, which
                  // playWeatherBackground turns off.
                  if (backgroundVideoView.shouldRequestAudioFocus) {
                     AudioManager mAudioManager = (AudioManager)backgroundVideoView.getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                     mAudioManager.abandonAudioFocus((AudioManager.OnAudioFocusChangeListener)null);
                  }
               }

               // Clears the video surface to black with a temporary EGL context
               if (backgroundVideoView.surfaceTexture != null) {
                  EGL10 egl10 = (EGL10) EGLContext.getEGL();
                  EGLDisplay eglDisplay = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                  egl10.eglInitialize(eglDisplay, null);
                  int[] attributes = new int[]{12324, 8, 12323, 8, 12322, 8, 12321, 8, 12352, 4, 12344, 0, 12344};
                  EGLConfig[] configs = new EGLConfig[1];
                  int[] numConfig = new int[1];
                  egl10.eglChooseConfig(eglDisplay, attributes, configs, 1, numConfig);
                  EGLConfig eglConfig = configs[0];
                  int[] contextAttributes = new int[]{12440, 2, 12344};
                  EGLContext eglContext = egl10.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, contextAttributes);
                  int[] surfaceAttributes = new int[]{12344};
                  EGLSurface eglSurface = egl10.eglCreateWindowSurface(eglDisplay, eglConfig, backgroundVideoView.surfaceTexture, surfaceAttributes);
                  // The context is made current on a window surface over the video texture,
                  // cleared, swapped once, then unbound and destroyed in reverse order so no EGL
                  // objects outlive this call.
                  egl10.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
                  GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
                  GLES20.glClear(16384);
                  egl10.eglSwapBuffers(eglDisplay, eglSurface);
                  egl10.eglDestroySurface(eglDisplay, eglSurface);
                  egl10.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                  egl10.eglDestroyContext(eglDisplay, eglContext);
                  egl10.eglTerminate(eglDisplay);
               }

               Log.d("kwb-video", "stop");
            }
      }

   }
}
