package com.norbevia.accman.jcam.configtest;

import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.misc.CAMCryptoUtilities;
import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.crconfig.ICnfgFeedback;
import com.norbevia.crconfig.ICnfgTask;
import com.norbevia.crconfig.ICnfgTaskPrompt;
import com.norbevia.crconfig.ICnfgTest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Adds two configuration tasks, a trust root check and a CSK request check, and maps each unit
 * test's result code to a localized error shown to the user.
 */
public class CryptoTest implements ICnfgTest
{
    private ResourceBundle m_resource;

    private String m_sDeploymentPath;
    private static final String DEP_PATH   = "deploymentPath";
    private static final String NULL_PATH            = "null";
    private static final String SECURITY_PATH        = "security";
    private static final String SECURITY_CRYPTO_PATH = "security/CRYPTO";


    /**
     * Initialize
     *
     * @param config       Object to access Norbevia configuration data
     * @param feedback     Object for logging messages
     * @return             false if initialization failed
     */
    public boolean initialize(ICCLConfiguration config, ICnfgFeedback feedback) {

        // Error text comes from the jcam_errors bundle for the default locale; a missing bundle
        // throws here, not inside the return value.
        this.m_resource = ResourceBundle.getBundle("jcam_errors", Locale.getDefault());
        
        boolean bStatus = true;
        try {
            // The deployment path is stored but not read anywhere else in this class; only a
            // lookup failure matters, and it makes initialization return false.
            m_sDeploymentPath= config.getValue(DEP_PATH, true);
        } catch (CCLConfigurationException e) {
            bStatus = false;
        }
        return bStatus;
    }


    public void terminate(ICnfgFeedback feedback) {
    }


    /**
     * Get tasks
     *
     * @param parmnam   The name of the parameter
     * @param feedback  Object for logging messages
     * @return          ICnfgTask[] array containing the tasks in this category
     */
    public ICnfgTask[] getTasks(String parmnam, ICnfgFeedback feedback)
    {
        ArrayList list = new ArrayList();

        // only provide tasks when null (root), security, or security/CRYPTO are the active category
        if (parmnam.equals(NULL_PATH) || parmnam.equals(SECURITY_PATH) || parmnam.equals(SECURITY_CRYPTO_PATH))
        {
            createTasks(list);
        }

        // When the category does not match, this returns an empty array, never null.
        ICnfgTask[] retArray = new ICnfgTask[list.size()];
        Iterator iterator = list.iterator();
        for (int index=0; iterator.hasNext(); index++) {
            retArray[index] = (ICnfgTask)iterator.next();
        }

        return retArray;
    }

    /**
     * Create all the tasks
     *
     * @param taskList  ArrayList in which to add the task objects
     */
    private void createTasks(ArrayList taskList) {

        ///////////////////////////////////////////////////////////////////
        // Trust Root Unit Test task
        ///////////////////////////////////////////////////////////////////
        taskList.add(new CnfgTask() {

            /**
             * Returns the label for this task
             *
             * @return String label
             */
            public String getLabel() {
                return CAMCryptoUtilities.extractMsgString(m_resource.getString("CAM_CRP_config_test_trustroot_test_title"));
            }

            /**
             * Returns the description of this task
             *
             * @return String description
             */
            public String getDescription() {
                return CAMCryptoUtilities.extractMsgString(m_resource.getString("CAM_CRP_config_test_trustroot_test_description"));
            }

            /**
             * Returns the prompts for this task.
             *
             * @return ICnfgTaskPrompt[] - array containing the prompts
             */
            public ICnfgTaskPrompt[] getPrompts() {
                return null;
            }

            /**
             * Run the task.
             *
             * @param aPromptValues array containing the prompt values
             * @param feedback      Object for logging messages
             * @return              true=task was successful
             */
            public boolean run(Object[] aPromptValues, ICnfgFeedback feedback)  throws Exception{

                boolean bRetValue = true;

                // Call init to set up the static instances
                CAMFactory cf = new CAMFactory();
                try{
                    // Both tasks set up the static state themselves before running, so each can
                    // run alone in any order.
                    cf.initialize("<initializeDocument><serviceID>CAM</serviceID></initializeDocument>".getBytes());
                } catch(Exception cce){
                    // The result of toString is not used; only the printed stack trace reports the
                    // error.
                    cce.toString();
                    cce.printStackTrace();

                    return false;
                }

                try {
                    TrustRootUnitTest trustRootUnitTest = new TrustRootUnitTest();
                    byte ret = trustRootUnitTest.test();
                    // Only these four codes are handled; UNKNOWN_ERROR or any other code counts
                    // as failure without a message.
                    if(ret == trustRootUnitTest.SUCCESS) {
                        bRetValue = true;
                    } else if(ret == trustRootUnitTest.CAMFACTORY_INITIALIZE_ERROR) {
                        String errMsg = m_resource.getString("CAM_CRP_config_test_camfactory_initialize_error");
                        feedback.showError(errMsg);
                        bRetValue = false;
                    } else if(ret == trustRootUnitTest.CAFRESHNESS_INITIALIZE_ERROR) {
                        String errMsg = m_resource.getString("CAM_CRP_config_test_cafreshness_initialize_error");
                        feedback.showError(errMsg);
                        bRetValue = false;
                    } else if(ret == trustRootUnitTest.DIFFERENT_TRUSTROOT) {
                        String errMsg = m_resource.getString("CAM_CRP_config_test_different_trustroot");
                        feedback.showError(errMsg);
                        bRetValue = false;
                    } else {
                        bRetValue = false;
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                    bRetValue = false;
                }
                return bRetValue;
            }
        });

        ///////////////////////////////////////////////////////////////////
        // CSK Request Test task
        ///////////////////////////////////////////////////////////////////
        taskList.add(new CnfgTask() {

            /**
             * Returns the label for this task
             *
             * @return String label
             */
            public String getLabel() {
                return CAMCryptoUtilities.extractMsgString(m_resource.getString("CAM_CRP_config_test_csk_request_test_title"));
            }

            /**
             * Returns the description of this task
             *
             * @return String description
             */
            public String getDescription() {
                return CAMCryptoUtilities.extractMsgString(m_resource.getString("CAM_CRP_config_test_csk_request_test_description"));
            }

            /**
             * Returns the prompts for this task.
             *
             * @return ICnfgTaskPrompt[] - array containing the prompts
             */
            public ICnfgTaskPrompt[] getPrompts() {
                return null;
            }

            /**
             * Run the task.
             *
             * @param aPromptValues array containing the prompt values
             * @param feedback      Object for logging messages
             * @return              true=task was successful
             */
            public boolean run(Object[] aPromptValues, ICnfgFeedback feedback)  throws Exception{
                boolean bRetValue = true;

                // Call init to set up the static instances
                CAMFactory cf = new CAMFactory();
                try{
                    cf.initialize("<initializeDocument><serviceID>CAM</serviceID></initializeDocument>".getBytes());
                } catch(Exception cce){
                    cce.printStackTrace();
                    return false;
                }

                try {
                    CSKRequestUnitTest cskRequestUnitTest = new CSKRequestUnitTest();
                    byte ret = cskRequestUnitTest.test();

                    if(ret == cskRequestUnitTest.SUCCESS) {
                        bRetValue = true;
                    }else if(ret == cskRequestUnitTest.CAMFACTORY_INITIALIZE_ERROR){
                        feedback.showError(m_resource.getString("CAM_CRP_config_test_camfactory_initialize_error"));
                        bRetValue = false;

                    }else if(ret == cskRequestUnitTest.SYNC_CM_ERROR){
                        // sync CM
                        feedback.showError(m_resource.getString("CAM_CRP_config_test_sync_cm_error"));
                        bRetValue = false;
                    } else if(ret == cskRequestUnitTest.GET_CERT_AND_KEY_ERROR) {
                        feedback.showError(m_resource.getString("CAM_CRP_config_test_get_cert_and_key_error"));
                        bRetValue = false;
                    } else if(ret == cskRequestUnitTest.CREATE_V1_REQUEST_ERROR) {
                        feedback.showError(m_resource.getString("CAM_CRP_config_test_create_v1_request_error"));
                        bRetValue = false;
                    } else if(ret == cskRequestUnitTest.CREATE_NEW_REQUEST_ERROR) {
                        feedback.showError(m_resource.getString("CAM_CRP_config_test_create_new_request_error"));
                        bRetValue = false;
                    } else if(ret == cskRequestUnitTest.NO_ACTIVE_CM_ERROR) {
                        feedback.showError(m_resource.getString("CAM_CRP_config_test_no_active_cm_error"));
                        bRetValue = false;
                    }
                    else{
                        // As in the trust root task, any code not listed here, such as
                        // UNKNOWN_ERROR, counts as failure without a message.
                        bRetValue = false;
                    }

                }catch (Exception ex){
                    ex.printStackTrace();
                    bRetValue = false;
                }
                return bRetValue;
            }
        });
    }


    // ------------------------------------------------------------------
    // C L A S S   M E M B E R S
    // ------------------------------------------------------------------

    /**
     * Norbevia task (parent) class
     *
     * Provides easier access to implementation of ICnfgTask
     *
     */
    abstract class CnfgTask implements ICnfgTask {

        /**
         * Status starts at 0 and is only changed through setStatus; this class never reads it
         * itself.
         */
        private int m_status;

        public boolean isMandatory() {
            // Every task built on this class is mandatory unless it overrides this method.
            return true;
        }

        public final int getStatus() {
            return m_status;
        }

        public final void setStatus( int status ) {
            m_status = status;
        }

        public void cancel( ICnfgFeedback feedback ) throws Exception {
        }
    }
}
