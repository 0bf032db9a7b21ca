/*
 * One particle's position, velocity and remaining life in seconds.
 */
package com.solbelor.blockbreaker.board;

public final class Particle2
{
 public float life;
 public float posX;
 public float posY;
 public float velocityX;
 public float velocityY;
}
