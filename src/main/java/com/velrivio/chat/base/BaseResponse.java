package com.velrivio.chat.base;

/**
 * Reply envelope with a status code, a message and the typed payload m_object.
 */
public class BaseResponse<T> {
    public int m_istatus;
    public String m_strMessage;
    public T m_object;
}
