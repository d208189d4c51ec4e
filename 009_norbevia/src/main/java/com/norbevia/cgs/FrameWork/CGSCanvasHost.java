package com.norbevia.cgs.FrameWork;

/**
 * Host of a canvas, passed to CGSMain.createCanvas.
 */
public class CGSCanvasHost
{
}
