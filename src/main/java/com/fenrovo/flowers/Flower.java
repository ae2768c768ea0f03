package com.fenrovo.flowers;

import com.fenrovo.opengl.Sprite;

/**
 * A planted flower; its planes are kept under this class.
 */
public abstract class Flower extends Sprite{}
