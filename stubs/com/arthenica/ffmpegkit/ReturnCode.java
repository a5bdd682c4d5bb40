// Stand-in for FFmpegKit's ReturnCode (com.arthenica.ffmpegkit): the exit code of a session.
package com.arthenica.ffmpegkit;

public class ReturnCode {
    private final int value;

    public ReturnCode(int value) { this.value = value; }

    public int getValue() { return value; }

    public static boolean isSuccess(ReturnCode returnCode) {
        return returnCode != null && returnCode.value == 0;
    }

    @Override
    public String toString() { return String.valueOf(value); }
}
