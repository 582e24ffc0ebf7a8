package drabevo;

/**
 * Runs the job of an InstFrame on the thread it is handed to.
 */
class DoInstall implements Runnable{
    
    private InstFrame frame;
    
    public DoInstall(InstFrame inst){
        frame = inst;
    }
    
    public void run(){
        // install() runs on whatever thread calls run(); nothing here switches to the event
        // thread.
        frame.install();
    }
    
}
