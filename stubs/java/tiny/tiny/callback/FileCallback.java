/*
 * Stand-in for the Tiny image compressor's FileCallback (package renamed to tiny.tiny): told whether a
 * compression worked and where the smaller file is.
 */
package tiny.tiny.callback;

public interface FileCallback {

	void callback(boolean isSuccess, String outfile);
}
