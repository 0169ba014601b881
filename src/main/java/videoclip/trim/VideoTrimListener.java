/*
 * Events a trimmer view sends when the user confirms or cancels a trim.
 */
package videoclip.trim;

public interface VideoTrimListener {
   void onStartTrim(int start, int duration);
   void onCancel();
}
