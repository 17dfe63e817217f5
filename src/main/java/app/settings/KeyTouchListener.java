/*
 * Handles touches for two kinds of owner: fields 0 to 7 cast the owner to HudControlFragment, and
 * any other field casts it to FloatKeyPanel, so the field must be paired with the matching owner
 * type or the cast throws ClassCastException. Fields 1 and 2 drive a vertical and a horizontal
 * wheel: they record a start and a live coordinate on the fragment and run periodic sending from
 * DOWN until UP or CANCEL. The default branch turns the touched view's ID into a key code and
 * picks a sending scheme from the connected device's version byte. Every branch returns true, so
 * the view keeps receiving the rest of the gesture.
 */
package app.settings;

import android.view.MotionEvent;
import android.view.View;

import com.quavitec.kaedear.R;

import app.bluetooth.BleCommandSender;
import app.overlay.FloatKeyPanel;

public final class KeyTouchListener implements View.OnTouchListener {
    /**
     * Typed as Object because it holds either a HudControlFragment or a FloatKeyPanel, depending
     * on field.
     */
    public final Object owner;
    public final int field;

    /**
     * Unlike the other listeners in this package, field comes first; it selects the switch branch
     * in onTouch.
     */
    public KeyTouchListener(int field, Object target) {
        super();
        this.field = field;
        this.owner = target;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Cases 0 and 3–7 send a key as pressed on DOWN and released on UP. Their codes are the
        // same ones the default branch uses for key_right, key_back, key_ok, key_left, key_down
        // and key_up. ACTION_CANCEL counts as UP; other actions send nothing.
        switch(field) {
            case 0: {
                HudControlFragment keyTouch = (HudControlFragment)this.owner;
                // getAction() is compared without masking, so secondary-pointer events match no
                // case here.
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        keyTouch.sendKeyState(22, true);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        keyTouch.sendKeyState(22, false);
                    }
                }

                return true;
            }
            case 1: {
                HudControlFragment keyTouch = (HudControlFragment)this.owner;
                // y is in the touched view's own coordinates.
                float y = event.getY();

                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // offset keeps the starting y while wheelY follows the finger. Periodic
                        // sending in mode 2 runs from DOWN until UP or CANCEL.
                        keyTouch.offset = y;
                        keyTouch.wheelY = y;
                        keyTouch.startPeriodicSend(2);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // MOVE sends nothing itself; it only updates wheelY between DOWN and UP.
                        keyTouch.wheelY = y;
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        // CANCEL is handled with UP so an interrupted gesture still stops the
                        // periodic sending started on DOWN.
                        keyTouch.stopPeriodicSend();
                    }
                }

                return true;
            }
            case 2: {
                HudControlFragment keyTouch = (HudControlFragment)this.owner;
                float x = event.getX();

                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // The horizontal counterpart of case 1: scale keeps the starting x, wheelX
                        // follows the finger, and mode 3 runs until UP or CANCEL.
                        keyTouch.scale = x;
                        keyTouch.wheelX = x;
                        keyTouch.startPeriodicSend(3);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // MOVE sends nothing itself; it only updates wheelX.
                        keyTouch.wheelX = x;
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        keyTouch.stopPeriodicSend();
                    }
                }

                return true;
            }
            case 3: {
                HudControlFragment keyTouch = (HudControlFragment)this.owner;
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        keyTouch.sendKeyState(4, true);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        keyTouch.sendKeyState(4, false);
                    }
                }

                return true;
            }
            case 4: {
                HudControlFragment keyTouch = (HudControlFragment)this.owner;
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        keyTouch.sendKeyState(66, true);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        keyTouch.sendKeyState(66, false);
                    }
                }

                return true;
            }
            case 5: {
                HudControlFragment keyTouch = (HudControlFragment)this.owner;
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        keyTouch.sendKeyState(21, true);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        keyTouch.sendKeyState(21, false);
                    }
                }

                return true;
            }
            case 6: {
                HudControlFragment keyTouch = (HudControlFragment)this.owner;
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        keyTouch.sendKeyState(20, true);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        keyTouch.sendKeyState(20, false);
                    }
                }

                return true;
            }
            case 7: {
                HudControlFragment keyTouch = (HudControlFragment)this.owner;
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        keyTouch.sendKeyState(19, true);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        keyTouch.sendKeyState(19, false);
                    }
                }

                return true;
            }
            default: {
                FloatKeyPanel floatKeys = (FloatKeyPanel)this.owner;
                // A view whose ID is not listed below keeps keyCode 0, and 0 is still sent.
                int keyCode = 0;

                switch(v.getId()) {
                    case R.id.key_back: {
                        keyCode = 4;
                        break;
                    }
                    case R.id.key_call: {
                        keyCode = 132;
                        break;
                    }
                    case R.id.key_down: {
                        keyCode = 20;
                        break;
                    }
                    case R.id.key_home: {
                        keyCode = 3;
                        break;
                    }
                    case R.id.key_left: {
                        keyCode = 21;
                        break;
                    }
                    case R.id.key_ok: {
                        keyCode = 66;
                        break;
                    }
                    case R.id.key_play_pause: {
                        keyCode = 131;
                        break;
                    }
                    case R.id.key_power: {
                        keyCode = 134;
                        break;
                    }
                    case R.id.key_right: {
                        keyCode = 22;
                        break;
                    }
                    case R.id.key_up: {
                        keyCode = 19;
                        break;
                    }
                    case R.id.key_volume_down: {
                        keyCode = 25;
                        break;
                    }
                    case R.id.key_volume_up: {
                        keyCode = 24;
                        break;
                    }
                }

                // deviceVersion is a static array and its byte at index 1 is the version; with no
                // array yet the code assumes 5 and uses the press and release scheme.
                byte deviceVersion = BleCommandSender.deviceVersion != null ? BleCommandSender.deviceVersion[1] : 5;
                int action = event.getAction();
                // From version 5 on, every key is sent as a press on DOWN and a release on UP or CANCEL.
                if(deviceVersion >= 5) {
                    switch(action) {
                        case MotionEvent.ACTION_DOWN: {
                            // The second argument is 0 for press and 1 for release.
                            floatKeys.sendKeyEvent(keyCode, 0);
                            break;
                        }
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP: {
                            floatKeys.sendKeyEvent(keyCode, 1);
                        }
                    }
                }
                else {
                    // Below version 5, key code 131 still gets a press and a release, while every
                    // other key is sent once as a command.
                    switch(keyCode) {
                        case 131: {
                            switch(action) {
                                case MotionEvent.ACTION_DOWN: {
                                    floatKeys.sendKeyEvent(keyCode, 0);
                                    break;
                                }
                                case MotionEvent.ACTION_CANCEL:
                                case MotionEvent.ACTION_UP: {
                                    floatKeys.sendKeyEvent(keyCode, 1);
                                }
                            }

                            break;
                        }
                        default: {
                            // Only UP sends the command, so a cancelled touch never triggers the
                            // key.
                            if(action == MotionEvent.ACTION_UP) {
                                floatKeys.sendCommand(keyCode);
                            }

                            break;
                        }
                    }
                }

                return true;
            }
        }
    }
}
