package pvlib.entity;

/**
 * What the selector posts on RxBus when the user acts: 1 take photo, 2 record video, 101 camera
 * cancelled, 102 album left, 103 album confirmed.
 */
public class EventEntity {
    /**
     * One of the codes listed above, set only by the constructor.
     */
    public int what;

    public EventEntity(int what) {
        this.what = what;
    }
}
