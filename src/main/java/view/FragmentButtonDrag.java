/*
 * Shows a floating image button that the user can drag around the screen and tap to call
 * SDKScreen.showHideDragButton. One shared instance keeps the button's last position for both
 * portrait and landscape between view creations. On each release, the touch listener saves the
 * current position and converts it into the other orientation's coordinates. onCreateView then
 * places the button from whichever pair matches the current orientation. init must supply a
 * Context before hideKeyboard is used.
 */
package view;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import com.example.sdkgame.R;

import helper.SDKBaseConfig;

import sdk.SDK;
import sdk.SDKScreen;

public class FragmentButtonDrag extends Fragment {
    public static FragmentButtonDrag fragmentButtonDrag;
    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();
    private SDKBaseConfig sdkBaseConfig = SDKBaseConfig.getInstance();
    private Context context;
    private View rootView;
    private ImageButton buttonDrag;
    float screenWidth,screenHeight;
    /**
     * Both position pairs start at 0, so a first view places the button at the top-left corner
     * until it has been dragged once.
     */
    private float xPositionDragButton, yPositionDragButton,xPositionDragButtonLandscape, yPositionDragButtonLandscape;
    /**
     * Lazily creates one shared instance and returns it on every later call, so the saved
     * positions survive while the fragment is removed and shown again.
     */
    public static FragmentButtonDrag getInstance() {
        if (fragmentButtonDrag == null) {
            fragmentButtonDrag = new FragmentButtonDrag();
        }
        return fragmentButtonDrag;
    }
    public void init(Context context) {
        this.context = context;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_button_drag_layout, container, false);
        buttonDrag = rootView.findViewById(R.id.button_drag);
        rootView.bringToFront();
        // In landscape the config's width and height are read the other way round into screenWidth
        // and screenHeight. These bounds are used by the drag check and by the orientation
        // conversion.
        if(sdkBaseConfig.isOrientationLandscape()){
            screenHeight = sdkBaseConfig.getScreenWidth();
            screenWidth = sdkBaseConfig.getScreenHeight();
            buttonDrag.setX(xPositionDragButtonLandscape);
            buttonDrag.setY(yPositionDragButtonLandscape);
        }else {
            screenHeight = sdkBaseConfig.getScreenHeight();
            screenWidth = sdkBaseConfig.getScreenWidth();
            buttonDrag.setX(xPositionDragButton);
            buttonDrag.setY(yPositionDragButton);
        }
        buttonDrag.setOnTouchListener(onTouchListener);
        // Retaining the instance across configuration changes keeps the saved positions through a
        // rotation.
        setRetainInstance(true);
        // Gives the root view focus and a key listener so the back key is handled here.
        listenKeyBoardEvent(rootView);
        return rootView;
    }


    private static void log(String s) {
        Log.d("X-GAME", "<<FragmentButtonDrag>>" + s);
    }

    /**
     * The drag state lives in the listener, and the bounds come from the fragment fields set in
     * onCreateView.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        float moveX = 0, moveY = 0;
        float startPositionX,startPositionY;
        float newPositionX,newPositionY;
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The offset between the view's corner and the finger's raw screen point keeps
                    // the grab point fixed. A view at x 100 touched at raw x 150 gives moveX -50,
                    // and moving the finger to 300 places the view at 250.
                    moveX = view.getX() - motionEvent.getRawX();
                    moveY = view.getY() - motionEvent.getRawY();
                    startPositionX = view.getX();
                    startPositionY = view.getY();
                    // Returning true on down is needed to receive the following move and up
                    // events.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    newPositionX = motionEvent.getRawX() + moveX;
                    newPositionY = motionEvent.getRawY() + moveY;
                    // A move that would pass any screen edge is dropped, not clamped.
                    if( newPositionX < 0
                            ||
                            newPositionX > screenWidth - view.getWidth()
                            ||
                            newPositionY < 0
                            ||
                            newPositionY > screenHeight - view.getHeight()){
                        // prevent move out of screen
                    }else {
                        // A zero duration moves the button at once, so it tracks the finger
                        // without lag.
                        view.animate()
                                .x(newPositionX)
                                .y(newPositionY)
                                .setDuration(0)
                                .start();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    float currentPositionX = view.getX(), currentPositionY = view.getY();
                    // Since abs is never negative, this holds only when the position is exactly
                    // unchanged, so any drag, however small, is not treated as a tap.
                    if(Math.abs(currentPositionX-startPositionX) <= 0
                            &&
                            Math.abs(currentPositionY-startPositionY) <= 0){
                        // a tap without movement opens the center or home screen
                        sdkScreen.showHideDragButton();
                    }
                    // Converts the position into the other orientation's coordinates. Landscape to
                    // portrait uses x = screenHeight - y - width, floored at 0. With screenHeight
                    // 1080, y 200 and width 100, portrait x is 780.
                    if(sdkBaseConfig.isOrientationLandscape()){
                        xPositionDragButtonLandscape = view.getX();
                        yPositionDragButtonLandscape = view.getY();

                        xPositionDragButton = screenHeight - view.getY() - view.getWidth();
                        if(xPositionDragButton <= 0){
                            xPositionDragButton = 0;
                        }
                        yPositionDragButton = view.getX();

                    }else {
                        xPositionDragButton = view.getX();
                        yPositionDragButton = view.getY();

                        // Portrait to landscape swaps the axes. With screenWidth 1080, x 300 and
                        // height 100, landscape y is 1080 - 300 - 100 = 680, and landscape x takes
                        // the portrait y.
                        xPositionDragButtonLandscape = view.getY();
                        yPositionDragButtonLandscape = screenWidth-view.getX()-view.getHeight();

                    }

                    return true;

                default:
                    // Other actions, such as a cancel, are not consumed and keep the positions
                    // saved at the last release.
                    return false;
            }
        }
    };

    /**
     * Only the release of the back key is consumed, and nothing else happens. A back press while
     * this view has focus does nothing, and the key down still passes on.
     */
    public void listenKeyBoardEvent(View view){
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    if (event.getAction() ==  KeyEvent.ACTION_UP ) {
                        return true;
                    }
                }
                return false;
            }
        });
    }


    /**
     * Needs the context from init. A null view is ignored.
     */
    protected void hideKeyboard(View view)
    {
        if (view != null){
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }
}
