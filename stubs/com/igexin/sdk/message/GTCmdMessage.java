// Stand-in for the Getui push SDK: a command receipt (never delivered here).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
