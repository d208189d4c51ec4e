package com.norbevia.accman.jcam.crypto.misc;

/**
 * Class that allows a task to run on a separate thread, but will timeout if it hasn't finished
 * within a given period of time. Useful for fetching the status of a resource that may be locked.
 */
public class CAMTaskRunner 
{
  /**
   * The exception that caused the tasks to stop running, if any.
   */
  private Exception _error;
  /**
   * True if there was an error while running the task.
   */
  private boolean _hadError = false;

  public CAMTaskRunner() 
  {
    _error = null;
  }

  /**
   * Returns the exception that was thrown while running the task if there was one
   * and null otherwise.
   */
  public Exception getTaskError() 
  {
    return _error;
  }

  /**
   * Returns true if there was an error while executing the task.
   */
  public boolean taskHadError() 
  {
    return _hadError;
  }

  /**
   * Runs a task while monitoring the time taken, if the time is exceeded before the task
   * returns, the method returns without waiting for the task to finish.
   * 
   * @param task the task to run
   * @param timeoutMillis the time to wait for the task, in milliseconds
   * @return True if the task ran to completion before the timeout.
   */
  public boolean runTask(CAMTask task, int timeoutMillis) 
  {
    RunThread thread = new RunThread(this, task);
    thread.start();
    try 
    {
      // join returns either when the task ends or after the timeout. A timeout of 0 makes join
      // wait with no time limit.
      thread.join(timeoutMillis);
    } 
    catch (InterruptedException e) 
    {
      throw new IllegalThreadStateException("A blocking operation was unexpectedly interupted.");
    }
    // This field is read without synchronization, so an error from a task that is still running
    // may not be visible here.
    if (thread._error != null) 
    {
      _error = thread._error;
      _hadError = true;
    }
    // A thread that is still running is a daemon and is left behind. It will not keep the JVM
    // alive.
    return !thread.isAlive();
  }

  private static class RunThread extends Thread 
  {
    private Exception _error;
    CAMTask _task;
    private final CAMTaskRunner taskRunner;

    RunThread(CAMTaskRunner taskRunner, CAMTask task) 
    {
      this.taskRunner = taskRunner;
      _task = task; 
      _error = null;
      // A daemon thread does not keep the JVM running if the task never finishes after a timeout.
      setDaemon(true);
    }

    public void run() 
    {
      try 
      {
        _task.run();
      } 
      catch (Exception e) 
      {
        // Only Exceptions are captured. An Error ends the thread without being recorded.
        _error = e;
      }
    }
  }


}
