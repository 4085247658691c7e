/*
 * Holds no state; its only member is a no-argument constructor.
 */
package com.us.todo;

public class SoundType
{
    public SoundType()
    {
    }
}
