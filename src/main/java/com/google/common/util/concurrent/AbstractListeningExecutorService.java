/*
 * Adapts a ListeningExecutorService onto the single abstract execute method, so subclasses only
 * supply how a Runnable is run. Each submit overload routes to an a overload, which wraps the task
 * in a ListenableFutureTask, passes it to execute and returns that wrapper as the future. Both
 * invokeAll variants wrap and execute every task first, then wait on the futures in list order; a
 * done flag set only on normal completion tells the finally block whether to cancel all futures
 * with interruption. invokeAny delegates to MoreExecutors.a, passing whether a time limit applies.
 */
package com.google.common.util.concurrent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

abstract class AbstractListeningExecutorService
    implements ListeningExecutorService {

  public ListenableFuture a(Runnable runnable) {
    ListenableFutureTask<?> rv = ListenableFutureTask.create(runnable, null);
    execute(rv);
    return rv;
  }
  
  public ListenableFuture a(Runnable runnable, Object result) {
    ListenableFutureTask rv = ListenableFutureTask.create(runnable, result);
    execute(rv);
    return rv;
  }
  
  @Override public ListenableFuture a(Callable callable) {
    ListenableFutureTask rv = ListenableFutureTask.create(callable);
    execute(rv);
    return rv;
  }

  /**
   * Task failures and cancellations are swallowed while waiting, because the caller reads each
   * outcome from its own future. If get is interrupted, InterruptedException escapes with done
   * still false, so the finally block cancels every task, finished or not.
   */
  @Override public List invokeAll(Collection collection) throws InterruptedException {
    if (collection == null) {
      throw new NullPointerException();
    }
    List futures = new ArrayList(collection.size());
    boolean done = false;
    try {
      Iterator it = collection.iterator();

      while (it.hasNext()) {
        Callable t = (Callable) it.next();
        ListenableFutureTask f = ListenableFutureTask.create(t);

        futures.add(f);
        execute(f);
      }

      it = futures.iterator();

      while (it.hasNext()) {
        Future f = (Future) it.next();

        if (!f.isDone()) {
          try {
            f.get();
          } catch (CancellationException ignore) {
          } catch (ExecutionException ignore) {
          }
        }
      }

      done = true;
      return futures;
    } finally {
      if (!done) {
        for (Iterator it = futures.iterator(); it.hasNext(); ) {
          Future f = (Future) it.next();

          f.cancel(true);
        }
      }

    }
  } 

  @Override
  public List invokeAll(Collection collection, long timeout, TimeUnit unit) throws InterruptedException {
    if (collection == null || unit == null) {
      throw new NullPointerException();
    }
    // nanos is the remaining budget, reduced by the time elapsed since lastTime after each step; a
    // 2 second timeout starts it at 2,000,000,000.
    long nanos = unit.toNanos(timeout);
    List futures = new ArrayList(collection.size());
    boolean done = false;
    try {
      // All wrappers are created before any is executed, so an early return still hands back a
      // future for every task.
      for (Callable t : (Collection<Callable>) collection) {
        futures.add(ListenableFutureTask.create(t));
      }

      long lastTime = System.nanoTime();

      // Interleave time checks and calls to execute.
      Iterator i = futures.iterator();
      while (i.hasNext()) {
        execute((Runnable) i.next());
        long now = System.nanoTime();
        nanos -= now - lastTime;
        lastTime = now;
        if (nanos <= 0) {
          // These early returns leave done false, so the finally block cancels all futures,
          // including tasks never passed to execute.
          return futures;
        }
      }

      for (Future f : (List<Future>) futures) {
        if (!f.isDone()) {
          if (nanos <= 0) {
            return futures;
          }
          try {
            // Waits at most the remaining budget; a TimeoutException ends the whole call, and the
            // finally block then cancels whatever is unfinished.
            f.get(nanos, TimeUnit.NANOSECONDS);
          } catch (CancellationException ignore) {
          } catch (ExecutionException ignore) {
          } catch (TimeoutException toe) {
            return futures;
          }
          long now = System.nanoTime();
          nanos -= now - lastTime;
          lastTime = now;
        }
      }
      done = true;
      return futures;
    } finally {
      if (!done) {
        for (Future f : (List<Future>) futures) {
          f.cancel(true);
        }
      }
    }
  }
  
  @Override public Object invokeAny(Collection collection)  {
    try {
      // With the timed flag false and a budget of 0, no timeout applies, so the catch below treats
      // a TimeoutException as impossible.
      return MoreExecutors.a(this, collection, false, 0);
    } catch (TimeoutException cannotHappen) {
      
      throw new AssertionError();
    }
  }
  
  @Override public Object invokeAny(Collection collection, long timeout, TimeUnit unit) throws TimeoutException {
    return MoreExecutors.a(this, collection, true, unit.toNanos(timeout));
  }
  
  @Override public Future submit(Callable task) {
    return this.a(task);
  }
  
  @Override public Future submit(Runnable task) {
    return this.a(task);
  }
  
  @Override public Future submit(Runnable task, Object result) {
    return a(task, result);
  }

}
