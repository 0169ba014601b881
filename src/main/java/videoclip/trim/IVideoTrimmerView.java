/*
 * Callback contract for a video trimmer view's teardown on destroy.
 */
package videoclip.trim;

public interface IVideoTrimmerView
{
    void onDestroy();
}
