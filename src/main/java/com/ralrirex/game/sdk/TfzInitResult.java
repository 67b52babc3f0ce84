package com.ralrirex.game.sdk;

/**
 * 初始化结果
 */
public class TfzInitResult {
}
