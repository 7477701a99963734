package com.torretro.dazhongcx.api.requestbody;

/**
 * <pre>
 *     创建请求为一个空body
 * </pre>
 */

public class NullRequestBody
{
}
