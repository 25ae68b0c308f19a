package com.solmetro.gt.interdevice;

/**
 * Hears how sending an inter-device command or message went.
 */
public interface InterDeviceListener {

    /**
     * A command reached the transport; result 1 is success, any other result is a send failure.
     */
    default void onCommandResult(String command, int result) {
        if (result != 1) {
            onSendFailure(command, result);
        }
    }

    /**
     * Sending a message failed; error is the transport's result code.
     */
    void onSendFailure(String apiCommand, int error);

    /**
     * A message could not be built or had no connection to go through.
     */
    void onMessageError(String apiCommand);
}
