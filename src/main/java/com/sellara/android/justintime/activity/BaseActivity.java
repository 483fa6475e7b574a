package com.sellara.android.justintime.activity;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.sellara.android.justintime.JustInTimeApp;
import com.sellara.android.justintime.R;
import com.sellara.android.justintime.analytics.IAnalytics;
import com.sellara.android.justintime.util.Api;
import com.sellara.android.justintime.util.CroutonUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.observables.AndroidObservable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Common base for the app's activities. It sets up analytics, system bar tinting and the task
 * description. It also keeps every Rx subscription it starts so that all of them can be
 * unsubscribed when the activity pauses.
 */
public abstract class BaseActivity extends ActionBarActivity {
    protected JustInTimeApp app;
    protected IAnalytics analytics;
    protected SystemBarTintManager tintManager;

    private List<Subscription> subscriptions;

    /**
     * Called when the activity is starting.  This is where most initialization
     * should go: calling {@link #setContentView(int)} to inflate the
     * activity's UI, using {@link #findViewById} to programmatically interact
     * with widgets in the UI, calling
     * {@link #managedQuery(android.net.Uri, String[], String, String[], String)} to retrieve
     * cursors for data being displayed, etc.
     * <p/>
     * <p>You can call {@link #finish} from within this function, in
     * which case onDestroy() will be immediately called without any of the rest
     * of the activity lifecycle ({@link #onStart}, {@link #onResume},
     * {@link #onPause}, etc) executing.
     * <p/>
     * <p><em>Derived classes must call through to the super class's
     * implementation of this method.  If they do not, an exception will be
     * thrown.</em></p>
     *
     * @param savedInstanceState If the activity is being re-initialized after
     *                           previously being shut down then this Bundle contains the data it most
     *                           recently supplied in {@link #onSaveInstanceState}.  <b><i>Note: Otherwise it is null.</i></b>
     * @see #onStart
     * @see #onSaveInstanceState
     * @see #onRestoreInstanceState
     * @see #onPostCreate
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // This cast holds only while the manifest declares JustInTimeApp as the application class.
      // Otherwise it throws ClassCastException.
      app = (JustInTimeApp) getApplication();
      analytics = IAnalytics.Factory.create(this);

      tintManager = new SystemBarTintManager(this);
      // The list is created here, so subscribe() and cancelSubscriptions() must not be called
      // before onCreate has run.
      subscriptions = new LinkedList<>();

      // Subclasses that override setTaskDescription(String) get the call from here, before the
      // rest of their own onCreate body runs.
      setTaskDescription(getString(R.string.app_name));
    }

    /**
     * Called when the user selects an item in the overflow menu.
     *
     * @param item The menu item that was selected. This value cannot be null.
     * @return boolean Return true to consume this click and prevent others from
     * executing.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            // This should behave the same as the hardware back button
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
        }

        // Only the home item is consumed here. Every other item goes to the framework.
        return handled || super.onOptionsItemSelected(item);
    }

    /**
     * Called as part of the activity lifecycle when an activity is going into
     * the background, but has not (yet) been killed.  The counterpart to
     * {@link #onResume}.
     * <p/>
     * <p>When activity B is launched in front of activity A, this callback will
     * be invoked on A.  B will not be created until A's {@link #onPause} returns,
     * so be sure to not do anything lengthy here.
     * <p/>
     * <p>This callback is mostly used for saving any persistent state the
     * activity is editing, to present a "edit in place" model to the user and
     * making sure nothing is lost if there are not enough resources to start
     * the new activity without first killing this one.  This is also a good
     * place to do things like stop animations and other things that consume a
     * noticeable mount of CPU in order to make the switch to the next activity
     * as fast as possible, or to close resources that are exclusive access
     * such as the camera.
     * <p/>
     * <p>In situations where the system needs more memory it may kill paused
     * processes to reclaim resources.  Because of this, you should be sure
     * that all of your state is saved by the time you return from
     * this function.  In general {@link #onSaveInstanceState} is used to save
     * per-instance state in the activity, and this method is used to store
     * global persistent data (in content providers, files, etc.)
     * <p/>
     * <p>After receiving this call you will usually receive a following call
     * to {@link #onStop} (after the next activity has been resumed and
     * displayed), however in some cases there will be a direct call back to
     * {@link #onResume} without going through the stopped state.
     * <p/>
     * <p><em>Derived classes must call through to the super class's
     * implementation of this method.  If they do not, an exception will be
     * thrown.</em></p>
     *
     * @see #onResume
     * @see #onSaveInstanceState
     * @see #onStop
     */
    @Override protected void onPause() {
      super.onPause();

      // Clearing croutons and cancelling subscriptions on pause stops results of earlier work from
      // reaching this activity while another one is in front.
      CroutonUtils.clear(this);
      cancelSubscriptions();
    }

    /**
     * Called when the activity is becoming visible to the user.  Followed by
     * {@link #onResume} if the activity comes to the foreground, or
     * {@link #onStop} if it becomes hidden.
     * <p/>
     * <p><em>Derived classes must call through to the super class's
     * implementation of this method.  If they do not, an exception will be
     * thrown.</em></p>
     *
     * @see #onCreate
     * @see #onStop
     * @see #onResume
     */
    @Override protected void onStart() {
      super.onStart();

      analytics.activityStart(this);
    }

    /**
     * Called when the activity is no longer visible to the user.
     * <p/>
     * <p><em>Derived classes must call through to the super class's
     * implementation of this method.  If they do not, an exception will be
     * thrown.</em></p>
     *
     * @see #onStart
     * @see #onResume
     * @see #onSaveInstanceState
     */
    @Override protected void onStop() {
      super.onStop();

      analytics.activityStop(this);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setTaskDescription(String appName) {
      // TaskDescription exists only from Lollipop on. On older devices this method does nothing.
      if (Api.isMin(Build.VERSION_CODES.LOLLIPOP)) {
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ab_logo);
        int color = getResources().getColor(R.color.colorPrimary);

        //noinspection deprecation
        setTaskDescription(new ActivityManager.TaskDescription(appName, icon, color));
      }
    }

    /**
     * Hook that runs when an observable passed to subscribe() completes. It does nothing by
     * default, so subclasses override it only when they need it.
     */
    protected void onComplete(Observable observable) {
    }

    protected <T> void subscribe(final Observable<T> observable, Action1<T> onNext, Action1<Throwable> onError) {
        Action0 onCompleted = new Action0() {
            @Override public void call() {
                onComplete(observable);
            }
        };

        // The work runs on the io scheduler. bindActivity ties delivery of results to this
        // activity.
        Subscription sub = AndroidObservable.bindActivity(this, observable)
                .subscribeOn(Schedulers.io())
                .subscribe(onNext,
                        onError,
                        onCompleted);
        // Kept so that onPause can unsubscribe it.
        subscriptions.add(sub);
    }

    protected void cancelSubscriptions() {
        // Entries stay in the list after this loop, and unsubscribing an already unsubscribed
        // entry has no effect.
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
    }

    protected <T extends Fragment> T findFragment(int id) {
      // This is an unchecked cast. The caller's target type must match the fragment in the layout,
      // or a ClassCastException is thrown at the assignment. The result is null if no fragment has
      // this id.
      return (T) getSupportFragmentManager().findFragmentById(id);
    }
}
