/*
 * Draws the shapes held by cubeWorld into an animated OpenGL canvas, one frame per display call.
 * For each non-null shape whose z is negative, display advances its motion and builds a model-view
 * matrix from depth scaling, translation and orientation. It reads that matrix back so cubeWorld
 * can transform the vertices on the CPU, then draws them with an identity matrix, either as a
 * ribbon of quads in one triangle strip or as a filled circle per vertex. A selection ring is
 * drawn with the invert logic op over two frames, and drawing it again at the saved place erases
 * it. Frame logging and cube deletion requested during a frame run after the buffers are swapped.
 */
import gl4java.GLContext;
import gl4java.GLEnum;
import gl4java.awt.GLAnimCanvas;
import gl4java.awt.GLCanvas;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class CubeDrawGL extends GLAnimCanvas {
  private CubeWorld cubeWorld;
  private CubeLife cubeLife;
  /**
   * Frame logging is switched on only by the Performance/KeepLog ini entry and is fixed for the
   * life of the canvas.
   */
  private boolean keepLog =
                Boolean.valueOf(CubeLife.ini.getProfile("Performance", "KeepLog")).booleanValue();
  /**
   * One-shot request from outside; the next display writes the current frameLog to drawlog.txt and
   * then clears this flag.
   */
  public boolean writeLog = false;
  /**
   * Pipe-separated text that display appends to for each drawn shape; cleared with the colour
   * buffer, or once it is flushed to file.
   */
  private String frameLog;

  /**
   * Horizontal and depth bounds of the orthographic view come straight from the ini; top and
   * bottom are derived from these in reshape.
   */
  public static final float left =
                Float.valueOf(CubeLife.ini.getProfile("ViewPort", "left")).floatValue();
  public static final float right =
                Float.valueOf(CubeLife.ini.getProfile("ViewPort", "right")).floatValue();
  public static final float front =
                Float.valueOf(CubeLife.ini.getProfile("ViewPort", "front")).floatValue();
  public static final float back =
                Float.valueOf(CubeLife.ini.getProfile("ViewPort", "back")).floatValue();
  /**
   * Set in reshape from right and left times the window's height/width ratio, so the visible
   * vertical span follows the window shape.
   */
  public static float top;
  public static float bottom;
  /**
   * Divided by a shape's z in display, so a shape further from the viewer is drawn smaller.
   */
  public static final float scaleFactor =
                Float.valueOf(CubeLife.ini.getProfile("CubeLines", "ScaleFactor")).floatValue();

  private int width;

  /**
   * Scratch buffer that receives the full model-view matrix of the shape being drawn, before it is
   * passed to cubeWorld.
   */
  private float[] modelViewMatrix = new float[16];

  /**
   * Starts at length 1 so that the first createRenderVertices call always reallocates it to 12
   * floats per vertex.
   */
  private float[] renderVertices = new float[1];
  /**
   * Stays null until createRenderVertices first runs; drawPolygonVertices emits nothing while it
   * is null.
   */
  private float[] vertexColours;

  /**
   * Angle step for circle outlines, giving about 15 rim points per turn (2π divided by π/7.5).
   */
  private static final float circleQuality = (float)Math.PI / 7.5F;

  /**
   * Radius and matrix of the last selection ring drawn, kept so the next frame can redraw it in
   * the same place and erase it.
   */
  private float oldSelectCircleRadius;
  private float[] oldModelViewMatrix = new float[16];

  /**
   * Two draws the ring around the selected shape, one erases it; each step decrements the count,
   * so it stops at zero.
   */
  public int numberOfSelectionFlashes = 0;

  /**
   * Index of a cube to remove once the current frame is finished; -1 means none is pending.
   */
  private int cubeToDelete = -1;

  public CubeDrawGL(int width, int height, CubeWorld cubeWorld, CubeLife cubeLife) {
    super(width, height);
    this.cubeWorld = cubeWorld;
    this.cubeLife = cubeLife;
    GLContext.gljNativeDebug = false;
    GLContext.gljClassDebug = false;
    // Sets how many frames per second the animation thread asks for, taken from the ini.
    this.setAnimateFps(Float.valueOf(CubeLife.ini.getProfile("Performance", "fps")).floatValue());
    if (CubeLife.isApplication && keepLog) {
      BufferedWriter bw = null;
      try {
        // Opening in non-append mode empties frameLogTemp.txt, so each run's log starts fresh
        // before display appends to it.
        bw = new BufferedWriter(new FileWriter(CubeLife.userDir + "frameLogTemp.txt", false));
        bw.write("");
      }
      catch (IOException ioe) {
        ioe.printStackTrace();
      }
      finally {
        if (bw != null) {
          try {
            bw.flush();
            bw.close();
          }
          catch (IOException ioe) {
          }
        }
      }
    }
  }

  /**
   * Sets up the projection first, then enables the colour logic op that GL_INVERT needs and the
   * vertex and colour arrays that glArrayElement reads.
   */
  public void init() {
    reshape(this.getSize().width, this.getSize().height);
    gl.glShadeModel(GLEnum.GL_SMOOTH);
    gl.glEnable(GLEnum.GL_DEPTH_TEST);
    gl.glEnable(GLEnum.GL_COLOR_LOGIC_OP);
    gl.glEnableClientState(GLEnum.GL_VERTEX_ARRAY);
    gl.glEnableClientState(GLEnum.GL_COLOR_ARRAY);
    gl.glClearColor(
          Float.valueOf(CubeLife.ini.getProfile("Window", "backRed")).floatValue(),
          Float.valueOf(CubeLife.ini.getProfile("Window", "backGreen")).floatValue(),
          Float.valueOf(CubeLife.ini.getProfile("Window", "backBlue")).floatValue(),
          0.0F);
    glj.gljCheckGL();
  }

  /**
   * Fixes the horizontal extent and scales the vertical one. Example: left -1, right 1, w 400, h
   * 300 gives a ratio of 0.75, so top is 0.75 and bottom -0.75.
   */
  public synchronized void reshape(int w, int h) {
    this.width = w;
    float aspectRatio = (float)h / (float)w;

    gl.glMatrixMode(GLEnum.GL_PROJECTION);
    gl.glLoadIdentity();
    top = right * aspectRatio;
    bottom = left * aspectRatio;
    gl.glOrtho(CubeDrawGL.left, CubeDrawGL.right, bottom, top, front, back);

    gl.glMatrixMode(GLEnum.GL_MODELVIEW);
    gl.glLoadIdentity();
    gl.glViewport(0, 0, w, h);
    gl.glClear(GLEnum.GL_COLOR_BUFFER_BIT |
               GLEnum.GL_DEPTH_BUFFER_BIT);
  }

  public synchronized void display() {
    if (!CubeLife.isApplication) {
      CubeLife.heartbeatHandler.mhbg.mouseDownCheck();
    }
    // frameLog is reset only when the colour buffer is being cleared, so a log frame matches what
    // stays on screen.
    if (keepLog) {
      if (cubeLife.clearBufferItem.getState()) {
        frameLog = "";
      }
      frameLog += "NEW_FRAME|" + cubeWorld.cubes.length + "|";
    }
    // If the GL context cannot be made current, the whole frame is skipped, including logging and
    // any pending delete.
    if (!this.glj.gljMakeCurrent()) return;
    // With clearBufferItem off, earlier frames stay in the colour buffer; depth is always cleared.
    gl.glClear((cubeLife.clearBufferItem.getState() ? GLEnum.GL_COLOR_BUFFER_BIT : 0) |
               GLEnum.GL_DEPTH_BUFFER_BIT);


    gl.glMatrixMode(GLEnum.GL_MODELVIEW);

    for (int i = 0; i < cubeWorld.cubes.length; i++) {
      if (cubeWorld.cubes[i] != null) {
        try {
          cubeWorld.cubes[i].motionModel.updatePosition();
          // Only shapes with negative z are drawn; the others are still moved but not shown.
          if (cubeWorld.cubes[i].motionModel.position.z < 0) {
            gl.glLoadIdentity();
            // Erase step: the saved matrix from the earlier frame puts the ring back in exactly
            // the same pixels, and inverting again restores them.
            if (cubeLife.selectedCube == i &&
                numberOfSelectionFlashes == 1) {
              gl.glLogicOp(GLEnum.GL_INVERT);
              gl.glPushMatrix();
              gl.glMultMatrixf(oldModelViewMatrix);
              drawOutlineCircle(oldSelectCircleRadius,
                                0.0F,
                                0.0F,
                                -oldModelViewMatrix[11]);
              gl.glPopMatrix();
              gl.glLogicOp(GLEnum.GL_COPY);
              numberOfSelectionFlashes--;
            }
            // Scaling comes before translation, so x and y movement is scaled too. Example:
            // scaleFactor 2 at z -4 gives a factor of -0.5, which shrinks and flips the shape.
            gl.glScalef(scaleFactor/cubeWorld.cubes[i].motionModel.position.z,
                        scaleFactor/cubeWorld.cubes[i].motionModel.position.z, 1);
            gl.glTranslatef(cubeWorld.cubes[i].motionModel.position.x,
                            cubeWorld.cubes[i].motionModel.position.y,
                            cubeWorld.cubes[i].motionModel.position.z);
            // The matrix is captured before the orientation is applied, so the ring is never
            // rotated with the shape.
            if (cubeLife.selectedCube == i &&
                numberOfSelectionFlashes == 2) {
              gl.glLogicOp(GLEnum.GL_INVERT);
              oldSelectCircleRadius = cubeWorld.cubes[i].vertexData.maxCubeRadius;
              gl.glGetFloatv(GLEnum.GL_MODELVIEW_MATRIX, oldModelViewMatrix);
              drawOutlineCircle(oldSelectCircleRadius,
                                0.0F,
                                0.0F,
                                -oldModelViewMatrix[11]);
              numberOfSelectionFlashes--;
              gl.glLogicOp(GLEnum.GL_COPY);
            }
            // The read-back matrix lets cubeWorld fill verticesAfterTransformation; the identity
            // matrix loaded afterwards stops the drawn points from being transformed a second
            // time.
            gl.glMultMatrixf(cubeWorld.cubes[i].motionModel.orientationMatrix);
            gl.glGetFloatv(GLEnum.GL_MODELVIEW_MATRIX, modelViewMatrix);
            cubeWorld.updateVerticesAndColours(i, modelViewMatrix);
            int numOfVertices = cubeWorld.cubes[i].vertexData.cubeVertices.length;
            gl.glLoadIdentity();
            if (!cubeWorld.cubes[i].drawCircles) {
              createRenderVertices(cubeWorld.cubes[i].vertexData);
              gl.glColorPointer(3, GLEnum.GL_FLOAT, 0, vertexColours);
              gl.glVertexPointer(3, GLEnum.GL_FLOAT, 0, renderVertices);
              gl.glBegin(GLEnum.GL_TRIANGLE_STRIP);
              // Joins each vertex to the next; the last call joins the final vertex back to vertex
              // 0, which closes the ribbon into a loop.
              for (int vertex = 0; vertex < numOfVertices - 1; vertex++) {
                drawPolygonVertices(vertex, vertex + 1);
              }
              drawPolygonVertices(numOfVertices - 1, 0);
              gl.glEnd();
            }
            else {
              drawVertexCircles(cubeWorld.cubes[i].vertexData);
            }
            // Per-shape record: 16 matrix values, then the fore and back RGB, then either every
            // vertex while the shape grows or shrinks, or just its order and permutation.
            if (keepLog && cubeWorld.cubes[i] != null) {
              for (int n = 0; n < 16; n++) {
                frameLog += modelViewMatrix[n] + "|";
              }
              frameLog += cubeWorld.cubes[i].vertexData.foreColour[0] + "|";
              frameLog += cubeWorld.cubes[i].vertexData.foreColour[1] + "|";
              frameLog += cubeWorld.cubes[i].vertexData.foreColour[2] + "|";
              frameLog += cubeWorld.cubes[i].vertexData.backColour[0] + "|";
              frameLog += cubeWorld.cubes[i].vertexData.backColour[1] + "|";
              frameLog += cubeWorld.cubes[i].vertexData.backColour[2] + "|";
              if (cubeWorld.cubes[i].vertexData.growing || cubeWorld.cubes[i].vertexData.shrinking) {
                frameLog += "IS_DISTORTED|";
                frameLog += numOfVertices + "|";
                for (int n = 0; n < numOfVertices; n++) {
                  frameLog += cubeWorld.cubes[i].vertexData.cubeVertices[n].toStream() + "|";
                }
              }
              else {
                frameLog += "IS_NOT_DISTORTED|";
                frameLog += cubeWorld.cubes[i].order + "|";
                frameLog += cubeWorld.cubes[i].permutation + "|";
              }
            }
          }
        }
        catch (NullPointerException npe) { }
      }
    }
    gl.glFlush();
    this.glj.gljSwap();
    this.glj.gljFree();
    if (CubeLife.isApplication && keepLog) {
      // Once the log passes 10240 characters it is appended to frameLogTemp.txt and reset.
      if (frameLog.length() > 10240) { // 10K
        // write frameLog to file
        BufferedWriter bw = null;
        try {
          bw = new BufferedWriter(new FileWriter(CubeLife.userDir + "frameLogTemp.txt", true));
          bw.write(frameLog);
        }
        catch (IOException ioe) {
          ioe.printStackTrace();
        }
        finally {
          if (bw != null) {
            try { bw.flush(); bw.close(); }
            catch (IOException ioe) { }
          }
        }
        frameLog = "";
      }
      if (writeLog) {
        BufferedWriter bw = null;
        try {
          // Overwrites drawlog.txt with whatever is in frameLog now, which is empty if it was just
          // flushed above.
          bw = new BufferedWriter(new FileWriter(CubeLife.userDir + "drawlog.txt", false));
          bw.write(frameLog != null? frameLog : "");
        }
        catch (IOException ioe) {
          ioe.printStackTrace();
        }
        finally {
          if (bw != null) {
            try { bw.flush(); bw.close(); } catch (IOException ioe) { }
          }
          writeLog = false;
        }
      }
    }
    // The delete is deferred until the loop ends, so cubes is not changed while it is being
    // walked.
    if (cubeLife.cubeExists(cubeToDelete)) {
      cubeWorld.actuallyDeleteCube(cubeToDelete);
      cubeToDelete = -1;
    }
  }

  public void postDrawDelete(int i) {
    cubeToDelete = i;
  }

  /**
   * Each vertex owns 4 render points, so its first element is vertex*4. Example: vertices 2 and 3
   * emit elements 8, 14, 9, 15, which pair this vertex's forward-facing offsets with the next
   * vertex's backward-facing offsets.
   */
  private void drawPolygonVertices(int vertex1, int vertex2) {
    vertex1 *= 4;
    vertex2 *= 4;
    if (vertexColours != null && renderVertices != null) {
      gl.glArrayElement(vertex1);
      gl.glArrayElement(vertex2 + 2);
      gl.glArrayElement(vertex1 + 1);
      gl.glArrayElement(vertex2 + 3);
    }
  }

  /**
   * The fan starts at the centre. The final point at angle 0 closes the rim, because the loop
   * stops short of 2π.
   */
  private void drawCircle(float radius, float centreX, float centreY, float z) {
    gl.glBegin(GLEnum.GL_TRIANGLE_FAN);
    gl.glVertex3f(centreX, centreY, z);
    for (float i = 0.0F; i < 2*(float)Math.PI; i += circleQuality) {
      gl.glVertex3f((radius * TrigTables.cos(i)) + centreX,
                    (radius * TrigTables.sin(i)) + centreY,
                    z);
    }
    gl.glVertex3f(centreX + radius, centreY, z);
    gl.glEnd();
  }

  /**
   * GL_LINE_LOOP joins the last rim point to the first, so no closing vertex is needed.
   */
  private void drawOutlineCircle(float radius, float centreX, float centreY, float z) {
    gl.glBegin(GLEnum.GL_LINE_LOOP);
    for (float i = 0.0F; i < 2*(float)Math.PI; i += circleQuality) {
      gl.glVertex3f((radius * TrigTables.cos(i)) + centreX,
                    (radius * TrigTables.sin(i)) + centreY,
                    z);
    }
    gl.glEnd();
  }

  private void drawVertexCircles(VertexData vertexData) {
    for (int i = 0; i < vertexData.cubeVertices.length; i++) {
      // When a vertex has no colour, the colour set for the previous one carries over.
      if (vertexData.colours[i] != null) {
        gl.glColor3f(vertexData.colours[i].red,
                     vertexData.colours[i].green,
                     vertexData.colours[i].blue);
      }
      if (vertexData.widths != null && vertexData.verticesAfterTransformation[i] != null) {
        drawCircle(vertexData.widths[i],
                   vertexData.verticesAfterTransformation[i].x,
                   vertexData.verticesAfterTransformation[i].y,
                   vertexData.verticesAfterTransformation[i].z);
      }
    }
  }

  /**
   * Each transformed vertex gets four points, offset by half its width in the xy plane. Because
   * sin(π/2+a) is cos a, each offset is perpendicular to the angle to the next vertex (points 0
   * and 1) or from the previous one (points 2 and 3). Example: angle 0 and width 2 give (x, y+1)
   * and (x, y−1).
   */
  private void createRenderVertices(VertexData vertexData) {
    // Arrays are reallocated only when the vertex count changes, and are otherwise reused from
    // frame to frame.
    if (renderVertices.length != vertexData.cubeVertices.length * 12) {
      renderVertices = new float[vertexData.cubeVertices.length * 12];
      vertexColours = new float[vertexData.cubeVertices.length * 12];
    }
    float angleFromPrevious[] = new float[vertexData.cubeVertices.length];
    float sineOfdifference, cosineOfdifference,
          sineOfAnglePlusPI_DIV2, cosineOfAnglePlusPI_DIV2;
    // Vertex 0 takes its incoming angle from the last vertex, wrapping around like the closing
    // strip segment.
    angleFromPrevious[0] = - vertexData.angleBetweenThisAndNext[vertexData.cubeVertices.length-1];
    for (int v = 1; v < vertexData.cubeVertices.length; v++) {
      angleFromPrevious[v] = - vertexData.angleBetweenThisAndNext[v-1];
    }
    for (int v = 0; v < vertexData.cubeVertices.length; v++) {
      sineOfdifference = TrigTables.sin((float)(Math.PI/2) - (-vertexData.angleBetweenThisAndNext[v]));
      cosineOfdifference = TrigTables.cos((float)(Math.PI/2) - (-vertexData.angleBetweenThisAndNext[v]));
      sineOfAnglePlusPI_DIV2 = TrigTables.sin((float)(Math.PI/2) - angleFromPrevious[v]);
      cosineOfAnglePlusPI_DIV2 = TrigTables.cos((float)(Math.PI/2) - angleFromPrevious[v]);
      int j = v * 12;
      renderVertices[j] = vertexData.verticesAfterTransformation[v].x +
                          (cosineOfdifference * 0.5F * vertexData.widths[v]);
      renderVertices[j+1] = vertexData.verticesAfterTransformation[v].y +
                            (sineOfdifference * 0.5F * vertexData.widths[v]);
      renderVertices[j+2] = vertexData.verticesAfterTransformation[v].z;
      renderVertices[j+3] =  vertexData.verticesAfterTransformation[v].x -
                             (cosineOfdifference * 0.5F * vertexData.widths[v]);
      renderVertices[j+4] = vertexData.verticesAfterTransformation[v].y -
                            (sineOfdifference * 0.5F * vertexData.widths[v]);
      renderVertices[j+5] = vertexData.verticesAfterTransformation[v].z;
      renderVertices[j+6] = vertexData.verticesAfterTransformation[v].x +
                            (cosineOfAnglePlusPI_DIV2 * 0.5F * vertexData.widths[v]);
      renderVertices[j+7] = vertexData.verticesAfterTransformation[v].y +
                            (sineOfAnglePlusPI_DIV2 * 0.5F * vertexData.widths[v]);
      renderVertices[j+8] = vertexData.verticesAfterTransformation[v].z;
      renderVertices[j+9] =  vertexData.verticesAfterTransformation[v].x -
                             (cosineOfAnglePlusPI_DIV2 * 0.5F * vertexData.widths[v]);
      renderVertices[j+10] = vertexData.verticesAfterTransformation[v].y -
                            (sineOfAnglePlusPI_DIV2 * 0.5F * vertexData.widths[v]);
      renderVertices[j+11] = vertexData.verticesAfterTransformation[v].z;
      // All four points of a vertex share its colour, so colour changes only between vertices
      // along the ribbon.
      vertexColours[j] = vertexData.colours[v].red;
      vertexColours[j+1] = vertexData.colours[v].green;
      vertexColours[j+2] = vertexData.colours[v].blue;
      vertexColours[j+3] = vertexData.colours[v].red;
      vertexColours[j+4] = vertexData.colours[v].green;
      vertexColours[j+5] = vertexData.colours[v].blue;
      vertexColours[j+6] = vertexData.colours[v].red;
      vertexColours[j+7] = vertexData.colours[v].green;
      vertexColours[j+8] = vertexData.colours[v].blue;
      vertexColours[j+9] = vertexData.colours[v].red;
      vertexColours[j+10] = vertexData.colours[v].green;
      vertexColours[j+11] = vertexData.colours[v].blue;
    }
  }
}
