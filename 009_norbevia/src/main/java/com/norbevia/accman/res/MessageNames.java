/*
 * Holds a flat set of public string constants and nothing else. There are no methods, no instance
 * fields and no changing state, so other code only ever reads these fields by name. Every value is
 * the literal "CAM_CRP_" followed by exactly the field's own identifier, with its case and
 * underscores kept, so no_config maps to "CAM_CRP_no_config". Fields are grouped by a shared
 * leading stem such as cert_tool_, cacache_ or pdfencrypt_, with blank lines between groups.
 * Several stems recur further down, apart from their first block.
 */
package com.norbevia.accman.res;

/**
 * No constructor is declared, so Java supplies a public no-argument one. An instance adds nothing,
 * because every field is static and is read as MessageNames.field_name. New entries belong here as
 * further static final literals that follow the same prefix-plus-name rule.
 */
public class MessageNames {
    /**
     * The trailing _p0 is part of the identifier and so also of the value. "CAM_CRP_" (8
     * characters) plus no_create_cert_req_p0 (21 characters) gives a 29-character string. The next
     * field also ends in _p0. Renaming either field without editing its literal would break the
     * name-equals-suffix pairing that every entry here keeps.
     */
    public final static String no_create_cert_req_p0 = "CAM_CRP_no_create_cert_req_p0";
    public final static String invalid_autoCA_server_response_p0 = "CAM_CRP_invalid_autoCA_server_response_p0";
    public final static String no_verify_autoCA_response = "CAM_CRP_no_verify_autoCA_response";
    public final static String no_decode_generated_cert = "CAM_CRP_no_decode_generated_cert";
    public final static String no_decode_autoCA_cert = "CAM_CRP_no_decode_autoCA_cert";
    public final static String no_build_cipher_obj = "CAM_CRP_no_build_cipher_obj";
    public final static String no_build_mac_obj = "CAM_CRP_no_build_mac_obj";
    public final static String no_build_doc_obj = "CAM_CRP_no_build_doc_obj";
    public final static String generic_no_make_CSR = "CAM_CRP_generic_no_make_CSR";
    /**
     * Each field is static final and set from a string literal, so it is a compile-time constant.
     * javac copies the literal text into every class that reads it rather than loading it from
     * here at run time. If a value is edited without recompiling those classes, they keep using
     * the old text.
     */
    public final static String no_config = "CAM_CRP_no_config";
    public final static String save_keystore_io = "CAM_CRP_save_keystore_io";
    public final static String save_keystore_load_error = "CAM_CRP_save_keystore_load_error";
    /**
     * save_keystore is a strict prefix of save_keystore_io and save_keystore_load_error, and
     * save_keystore_error appears further down. The four values still differ because each adds its
     * own suffix. An equals test against one field picks exactly one of them, while a startsWith
     * test on "CAM_CRP_save_keystore" matches all four.
     */
    public final static String save_keystore = "CAM_CRP_save_keystore";
    public final static String load_key_keystore_load = "CAM_CRP_load_key_keystore_load";
    public final static String load_key_missing_alg = "CAM_CRP_load_key_missing_alg";
    public final static String load_cert_keystore_load = "CAM_CRP_load_cert_keystore_load";
    public final static String invalid_cert_req = "CAM_CRP_invalid_cert_req";
    public final static String invalid_ca_cert_from_keystore = "CAM_CRP_invalid_ca_cert_from_keystore";
    public final static String gen_new_cert = "CAM_CRP_gen_new_cert";
    public final static String gen_HMAC = "CAM_CRP_gen_HMAC";

    /**
     * Java forbids two fields with the same name in one class, and each value is the fixed prefix
     * plus that name. So no two constants here share a value. This holds only while every literal
     * keeps mirroring its field name. Copying a line and renaming the field but not the string
     * would create a duplicate value.
     */
    public final static String bad_subject_DN = "CAM_CRP_bad_subject_DN";
    public final static String create_PKCS10_req = "CAM_CRP_create_PKCS10_req";

    /**
     * Because these are constant expressions, they may be used as case labels in a switch on a
     * String. This works only while the initializer stays a literal or another constant
     * expression. Turning a value into a method call or a non-final field would make any such
     * switch fail to compile.
     */
    public final static String cant_set_SO_TIMEOUT = "CAM_CRP_cant_set_SO_TIMEOUT";
    public final static String ca_connection_failed = "CAM_CRP_ca_connection_failed";
    public final static String ca_connection_error = "CAM_CRP_ca_connection_error";
    public final static String ca_error_xml = "CAM_CRP_ca_error_xml";
    public final static String ca_hmac_calc_error = "CAM_CRP_ca_hmac_calc_error";
    public final static String ca_client_timed_out = "CAM_CRP_ca_client_timed_out";
    public final static String ca_client_error = "CAM_CRP_ca_client_error";

    /**
     * String literals with equal text are interned into one shared String object by the JVM. Since
     * all values here differ, each field refers to a distinct object. Comparing with == happens to
     * work against literals but not against strings built at run time, so equals is the dependable
     * test.
     */
    public final static String load_key_wrong_pwd = "CAM_CRP_load_key_wrong_pwd";

    /**
     * The JVM runs static initializers in textual order. That order matters only when one field's
     * initializer reads another. Here every initializer is a standalone literal, so fields can be
     * reordered or inserted anywhere without changing any value.
     */
    public final static String config_not_initialized = "CAM_CRP_config_not_initialized";

    /**
     * Ten fields share the pkcs7_ stem: the seven in this block, pkcs7_decode_data_bad and
     * pkcs7_decode_no_data further down, and pkcs7_detached_signature later still. A search by
     * this stem has to cover the whole class, not just this block.
     */
    public final static String pkcs7_decode = "CAM_CRP_pkcs7_decode";
    public final static String pkcs7_unsupported_alg = "CAM_CRP_pkcs7_unsupported_alg";
    public final static String pkcs7_invalid_type = "CAM_CRP_pkcs7_invalid_type";
    public final static String pkcs7_invalid_alg = "CAM_CRP_pkcs7_invalid_alg";
    public final static String pkcs7_no_cert = "CAM_CRP_pkcs7_no_cert";
    public final static String pkcs7_cert_sn_not_found = "CAM_CRP_pkcs7_cert_sn_not_found";
    public final static String pkcs7_internal_error = "CAM_CRP_pkcs7_internal_error";

    public final static String could_not_serialize_trusted_xml = "CAM_CRP_could_not_serialize_trusted_xml";

    public final static String no_decode_cert = "CAM_CRP_no_decode_cert";

    public final static String csk_request_error = "CAM_CRP_csk_request_error";
    public final static String cert_trust_error = "CAM_CRP_cert_trust_error";

    /**
     * Four fields start with could_not_parse_ (could_not_parse_xml and three more with a qualifier
     * before _xml). Their values differ only after "CAM_CRP_could_not_parse_". For example,
     * "CAM_CRP_could_not_parse_xml" is a prefix of "CAM_CRP_could_not_parse_crypto_xml" only up to
     * the word crypto, so the two never compare equal.
     */
    public final static String could_not_parse_xml = "CAM_CRP_could_not_parse_xml";
    public final static String could_not_parse_crypto_xml = "CAM_CRP_could_not_parse_crypto_xml";
    public final static String could_not_parse_dispatcher_xml = "CAM_CRP_could_not_parse_dispatcher_xml";
    public final static String could_not_parse_initialize_xml = "CAM_CRP_could_not_parse_initialize_xml";
    public final static String no_id_in_initialize_xml = "CAM_CRP_no_id_in_initialize_xml";
    public final static String could_not_write_to_xml = "CAM_CRP_could_not_write_to_xml";
    public final static String ccl_startup_configuration_error = "CAM_CRP_ccl_startup_configuration_error";
    public final static String peer_not_configured = "CAM_CRP_peer_not_configured";
    public final static String peer_unknown = "CAM_CRP_peer_unknown";

    /**
     * The three no_*_jar_found fields sit beside provider_check_error. Five more fields with the
     * jvm_env_ stem appear further down, and a sixth, jvm_env_unsupported_version, is placed apart
     * from those five. Values keep their letters exactly, so jsse and jce stay lower case in
     * "CAM_CRP_no_jsse_jar_found".
     */
    public final static String no_jce_jar_found = "CAM_CRP_no_jce_jar_found";
    public final static String no_bouncy_castle_jar_found = "CAM_CRP_no_bouncy_castle_jar_found";
    public final static String no_jsse_jar_found = "CAM_CRP_no_jsse_jar_found";
    public final static String provider_check_error = "CAM_CRP_provider_check_error";

    public final static String could_not_start_ca_service = "CAM_CRP_could_not_start_ca_service";
    public final static String index_out_of_range = "CAM_CRP_index_out_of_range";
    public final static String could_not_end_session = "CAM_CRP_could_not_end_session";

    public final static String httpclientfactory_null_pointer_exception = "CAM_CRP_httpclientfactory_null_pointer_exception";

    public final static String req_csk_http_error = "CAM_CRP_req_csk_http_error";
    public final static String exception_reason = "CAM_CRP_exception_reason";

    public final static String read_keystore_error = "CAM_CRP_read_keystore_error";

    public final static String could_not_digest_csk = "CAM_CRP_could_not_digest_csk";

    public final static String encryption_cert_not_found = "CAM_CRP_encryption_cert_not_found";
    public final static String encryption_priv_key_not_found = "CAM_CRP_encryption_priv_key_not_found";
    public final static String encr_priv_key_not_found_in_history = "CAM_CRP_encr_priv_key_not_found_in_history";
    public final static String csk_not_found = "CAM_CRP_csk_not_found";
    public final static String csk_not_found_in_history = "CAM_CRP_csk_not_found_in_history";
    public final static String could_not_create_csk = "CAM_CRP_could_not_create_csk";
    public final static String could_not_create_enc_key_pair = "CAM_CRP_could_not_create_enc_key_pair";
    public final static String could_not_create_sign_key_pair = "CAM_CRP_could_not_create_sign_key_pair";
    public final static String could_not_create_ca_key_pair = "CAM_CRP_could_not_create_ca_key_pair";
    /**
     * The four *_already_created fields here pair by their stems (csk, enc_key_pair,
     * sign_key_pair, ca_key_pair) with the four *_expired_renew_error fields below. Adding a new
     * stem to one set leaves the other unchanged, because nothing in this class links them beyond
     * the naming.
     */
    public final static String csk_already_created = "CAM_CRP_csk_already_created";
    public final static String enc_key_pair_already_created = "CAM_CRP_enc_key_pair_already_created";
    public final static String sign_key_pair_already_created = "CAM_CRP_sign_key_pair_already_created";
    public final static String ca_key_pair_already_created = "CAM_CRP_ca_key_pair_already_created";
    public final static String enc_cert_chain_not_found = "CAM_CRP_enc_cert_chain_not_found";

    public final static String cpp_csk_store_save_error = "CAM_CRP_cpp_csk_store_save_error";
    public final static String save_keystore_error = "CAM_CRP_save_keystore_error";

    public final static String signing_cert_not_found = "CAM_CRP_signing_cert_not_found";
    public final static String signing_priv_key_not_found = "CAM_CRP_signing_priv_key_not_found";
    public final static String sign_cert_chain_not_found = "CAM_CRP_sign_cert_chain_not_found";
    public final static String ca_cert_not_found = "CAM_CRP_ca_cert_not_found";
    public final static String ca_priv_key_not_found = "CAM_CRP_ca_priv_key_not_found";

    public final static String csk_expired_renew_error = "CAM_CRP_csk_expired_renew_error";
    public final static String sign_key_pair_expired_renew_error = "CAM_CRP_sign_key_pair_expired_renew_error";
    public final static String enc_key_pair_expired_renew_error = "CAM_CRP_enc_key_pair_expired_renew_error";
    public final static String ca_key_pair_expired_renew_error = "CAM_CRP_ca_key_pair_expired_renew_error";

    public final static String remote_csk_req_parse_error = "CAM_CRP_remote_csk_req_parse_error";

    public final static String auto_ca_started = "CAM_CRP_auto_ca_started";
    public final static String auto_ca_stopped = "CAM_CRP_auto_ca_stopped";

    public final static String recipient_not_found = "CAM_CRP_recipient_not_found";
    public final static String csk_digest_alg_not_found = "CAM_CRP_csk_digest_alg_not_found";

    public final static String null_soap_request = "CAM_CRP_null_soap_request";
    public final static String message_already_trusted = "CAM_CRP_message_already_trusted";

    public final static String could_not_create_tmp_cipher_key = "CAM_CRP_could_not_create_tmp_cipher_key";
    public final static String could_not_create_deployment_cipher_key = "CAM_CRP_could_not_create_deployment_cipher_key";

    /**
     * invalid_password_nodata and invalid_password_length differ only after
     * "CAM_CRP_invalid_password_". Their values are 31 and 31 characters long: 8 for the prefix
     * plus 23 for each name.
     */
    public final static String invalid_password_nodata = "CAM_CRP_invalid_password_nodata";
    public final static String invalid_password_length = "CAM_CRP_invalid_password_length";

    /**
     * cm_store_wrapper_error stands alone here. Eight more cm_store_wrapper_* fields appear
     * further down, giving nine with this stem in all.
     */
    public final static String cm_store_wrapper_error = "CAM_CRP_cm_store_wrapper_error";

    public final static String ca_req_error = "CAM_CRP_ca_req_error";
    public final static String ca_ssl_error = "CAM_CRP_ca_ssl_error";
    public final static String ca_stop_hmac_error = "CAM_CRP_ca_stop_hmac_error";
    public final static String ca_stop_error = "CAM_CRP_ca_stop_error";

    public final static String no_peer_url = "CAM_CRP_no_peer_url";
    public final static String req_http_ret_code_error = "CAM_CRP_req_http_ret_code_error";
    public final static String req_csk_cm_failure = "CAM_CRP_req_csk_cm_failure";
    public final static String ccl_cfg_startup_file_not_found = "CAM_CRP_ccl_cfg_startup_file_not_found";
    public final static String ccl_cfg_startup_file_empty = "CAM_CRP_ccl_cfg_startup_file_empty";
    public final static String ccl_cfg_startup_file_not_well_formed = "CAM_CRP_ccl_cfg_startup_file_not_well_formed";
    public final static String ccl_cfg_startup_file_bad_tags = "CAM_CRP_ccl_cfg_startup_file_bad_tags";

    public final static String ccl_cfg_runtime_parse_error = "CAM_CRP_ccl_cfg_runtime_parse_error";
    public final static String ccl_cfg_internal_error = "CAM_CRP_ccl_cfg_internal_error";

    public final static String couldnt_load_entrust_keystore = "CAM_CRP_couldnt_load_entrust_keystore";
    /**
     * Upper-case letters in an identifier carry straight into the value, so CM_URL_not_match_disp
     * yields "CAM_CRP_CM_URL_not_match_disp". Java identifiers and String.equals are both
     * case-sensitive, so a key typed as "CAM_CRP_cm_url_not_match_disp" would not match this
     * value.
     */
    public final static String CM_URL_not_match_disp = "CAM_CRP_CM_URL_not_match_disp";

    public final static String couldnt_setup_jsse_trust_manager = "CAM_CRP_couldnt_setup_jsse_trust_manager";
    public final static String couldnt_create_ssl_context = "CAM_CRP_couldnt_create_ssl_context";

    public final static String pkcs7_decode_data_bad = "CAM_CRP_pkcs7_decode_data_bad";
    public final static String pkcs7_decode_no_data = "CAM_CRP_pkcs7_decode_no_data";

    public final static String signing_key_expired_using_third_party_ca = "CAM_CRP_signing_key_expired_using_third_party_ca";
    public final static String encryption_key_expired_using_third_party_ca = "CAM_CRP_encryption_key_expired_using_third_party_ca";

    public final static String cm_csk_synchronize_error = "CAM_CRP_cm_csk_synchronize_error";

    public final static String unsuported_csk_alg_error = "CAM_CRP_unsuported_csk_alg_error";

    public final static String config_param_missing = "CAM_CRP_config_param_missing";

    public final static String cert_serial_update_error = "CAM_CRP_cert_serial_update_error";
    public final static String autoca_comms_error = "CAM_CRP_autoca_comms_error";
    public final static String additional_info_error = "CAM_CRP_additional_info_error";

    public final static String missing_des = "CAM_CRP_missing_des";

    public final static String csk_requester_doesnt_have_strong_crypto_installed = "CAM_CRP_csk_requester_doesnt_have_strong_crypto_installed";

    public final static String provider_unsupported_alg = "CAM_CRP_provider_unsupported_alg";

    public final static String syskey_gen_error = "CAM_CRP_syskey_gen_error";

    public final static String csk_good_requestor_addr = "CAM_CRP_csk_good_requestor_addr";
    public final static String csk_bad_requestor_addr = "CAM_CRP_csk_bad_requestor_addr";
    public final static String autoca_good_response_log = "CAM_CRP_autoca_good_response_log";
    public final static String autoca_bad_response_log = "CAM_CRP_autoca_bad_response_log";

    public final static String autoca_req_log = "CAM_CRP_autoca_req_log";

    /**
     * Eleven fields share the cacache_ stem: six in this block, three after the blank line, and
     * cacache_fresh_load_error and cacache_fresh_setupwrite_error further down. As with the other
     * stems, the blank lines group entries only for reading and have no effect on values.
     */
    public final static String cacache_request_error = "CAM_CRP_cacache_request_error";
    public final static String cacache_digest_alg_not_found = "CAM_CRP_cacache_digest_alg_not_found";
    public final static String cacache_invalid_msg_type = "CAM_CRP_cacache_invalid_msg_type";
    public final static String cacache_invalid_msg_version = "CAM_CRP_cacache_invalid_msg_version";
    public final static String cacache_error_removing_bibus = "CAM_CRP_cacache_error_removing_bibus";
    public final static String cacache_http_ret_code_error = "CAM_CRP_cacache_http_ret_code_error";

    public final static String cacache_digest_failure = "CAM_CRP_cacache_digest_failure";
    public final static String cacache_bibus_parse_error = "CAM_CRP_cacache_bibus_parse_error";
    public final static String cacache_fresh_write_error = "CAM_CRP_cacache_fresh_write_error";

    public final static String req_cm_urls_http_error = "CAM_CRP_req_cm_urls_http_error";
    public final static String remote_cm_urls_req_parse_error = "CAM_CRP_remote_cm_urls_req_parse_error";

    public final static String ca_freshness_request_error = "CAM_CRP_ca_freshness_request_error";
    public final static String ca_get_request_error = "CAM_CRP_ca_get_request_error";
    public final static String ca_add_request_error = "CAM_CRP_ca_add_request_error";

    public final static String pool_could_not_create_doc_builder = "CAM_CRP_pool_could_not_create_doc_builder";
    public final static String pool_could_not_create_transformer = "CAM_CRP_pool_could_not_create_transformer";
    public final static String pool_could_not_create_canonicalizer = "CAM_CRP_pool_could_not_create_canonicalizer";
    public final static String no_soap_header_element_found = "CAM_CRP_no_soap_header_element_found";
    public final static String no_bibus_header_element_found = "CAM_CRP_no_bibus_header_element_found";
    public final static String remote_active_cm_req_failed = "CAM_CRP_remote_active_cm_req_failed";

    /**
     * Fifty-two fields begin with cert_tool_. They run in several blocks from here through
     * cert_tool_example6, plus cert_tool_directory_location and the pair
     * cert_tool_publisher_keystore and cert_tool_example7 further down. Each value is still just
     * "CAM_CRP_" plus its name, so cert_tool_usage maps to "CAM_CRP_cert_tool_usage".
     */
    public final static String cert_tool_unexpected_text = "CAM_CRP_cert_tool_unexpected_text";
    public final static String cert_tool_unknown_flag = "CAM_CRP_cert_tool_unknown_flag";
    public final static String cert_tool_find_file = "CAM_CRP_cert_tool_find_file";

    public final static String cert_tool_read_file = "CAM_CRP_cert_tool_read_file";
    public final static String cert_tool_decode_file = "CAM_CRP_cert_tool_decode_file";

    public final static String cert_tool_specify_dn = "CAM_CRP_cert_tool_specify_dn";
    public final static String cert_tool_specify_csr = "CAM_CRP_cert_tool_specify_csr";
    public final static String cert_tool_specify_keystore = "CAM_CRP_cert_tool_specify_keystore";
    public final static String cert_tool_specify_ca_cert = "CAM_CRP_cert_tool_specify_ca_cert";
    public final static String cert_tool_specify_alg = "CAM_CRP_cert_tool_specify_alg";
    public final static String cert_tool_write_file = "CAM_CRP_cert_tool_write_file";

    public final static String cert_tool_load_ca_cert = "CAM_CRP_cert_tool_load_ca_cert";
    public final static String cert_tool_loaded_ca_cert = "CAM_CRP_cert_tool_loaded_ca_cert";
    public final static String cert_tool_load_signing_cert = "CAM_CRP_cert_tool_load_signing_cert";
    public final static String cert_tool_loaded_cert = "CAM_CRP_cert_tool_loaded_cert";
    public final static String cert_tool_stored_sign_certs = "CAM_CRP_cert_tool_stored_sign_certs";
    public final static String cert_tool_load_enc_cert = "CAM_CRP_cert_tool_load_enc_cert";
    public final static String cert_tool_stored_enc_certs = "CAM_CRP_cert_tool_stored_enc_certs";
    public final static String cert_tool_stored_ca_cert = "CAM_CRP_cert_tool_stored_ca_cert";

    public final static String cert_tool_usage = "CAM_CRP_cert_tool_usage";

    public final static String cert_tool_op_mode = "CAM_CRP_cert_tool_op_mode";
    public final static String cert_tool_new_csr = "CAM_CRP_cert_tool_new_csr";
    public final static String cert_tool_import_cert = "CAM_CRP_cert_tool_import_cert";

    public final static String cert_tool_op_modifiers = "CAM_CRP_cert_tool_op_modifiers";
    public final static String cert_tool_sign_id = "CAM_CRP_cert_tool_sign_id";
    public final static String cert_tool_enc_id = "CAM_CRP_cert_tool_enc_id";
    public final static String cert_tool_work_truststore = "CAM_CRP_cert_tool_work_truststore";
    public final static String cert_tool_info_flags = "CAM_CRP_cert_tool_info_flags";
    public final static String cert_tool_cert_dn = "CAM_CRP_cert_tool_cert_dn";
    public final static String cert_tool_file_location = "CAM_CRP_cert_tool_file_location";
    public final static String cert_tool_ca_file = "CAM_CRP_cert_tool_ca_file";
    public final static String cert_tool_keystore_location = "CAM_CRP_cert_tool_keystore_location";

    public final static String cert_tool_export_cert = "CAM_CRP_cert_tool_export_cert";

    public final static String cert_tool_missing_and_prompt = "CAM_CRP_cert_tool_missing_and_prompt";
    /**
     * The identifier is copied letter for letter into the value, giving
     * "CAM_CRP_cert_tool_key_pari_alg". Any reference to this key by its string form has to use
     * that exact spelling.
     */
    public final static String cert_tool_key_pari_alg = "CAM_CRP_cert_tool_key_pari_alg";

    public final static String cert_tool_examples = "CAM_CRP_cert_tool_examples";

    public final static String could_not_store_third_party_sign_cert = "CAM_CRP_could_not_store_third_party_sign_cert";
    public final static String could_not_store_third_party_enc_cert = "CAM_CRP_could_not_store_third_party_enc_cert";
    public final static String ca_cert_chain_missing_root_cert = "CAM_CRP_ca_cert_chain_missing_root_cert";
    public final static String could_not_build_cert_chain = "CAM_CRP_could_not_build_cert_chain";

    public final static String cert_tool_exported_sign_cert = "CAM_CRP_cert_tool_exported_sign_cert";
    public final static String cert_tool_exported_enc_cert = "CAM_CRP_cert_tool_exported_enc_cert";
    public final static String cert_tool_exported_ca_cert = "CAM_CRP_cert_tool_exported_ca_cert";

    public final static String cert_tool_sign_cert_not_found = "CAM_CRP_cert_tool_sign_cert_not_found";
    public final static String cert_tool_enc_cert_not_found = "CAM_CRP_cert_tool_enc_cert_not_found";
    public final static String cert_tool_ca_cert_not_found = "CAM_CRP_cert_tool_ca_cert_not_found";

    public final static String cert_tool_specify_cert_file = "CAM_CRP_cert_tool_specify_cert_file";

    /**
     * cert_tool_example1 through cert_tool_example6 are numbered here, cert_tool_example7 sits
     * further down, and cert_tool_examples (plural, no number) sits above. Digits are ordinary
     * characters in both name and value, so example1 and example7 differ only in their last
     * character.
     */
    public final static String cert_tool_example1 = "CAM_CRP_cert_tool_example1";
    public final static String cert_tool_example2 = "CAM_CRP_cert_tool_example2";
    public final static String cert_tool_example3 = "CAM_CRP_cert_tool_example3";
    public final static String cert_tool_example4 = "CAM_CRP_cert_tool_example4";
    public final static String cert_tool_example5 = "CAM_CRP_cert_tool_example5";
    public final static String cert_tool_example6 = "CAM_CRP_cert_tool_example6";

    public final static String could_not_store_third_party_cert = "CAM_CRP_could_not_store_third_party_cert";
    public final static String error_returned_from_peer = "CAM_CRP_error_returned_from_peer";
    public final static String not_able_to_verify_signed_request = "CAM_CRP_not_able_to_verify_signed_request";
    public final static String remote_cert_is_not_trusted = "CAM_CRP_remote_cert_is_not_trusted";
    public final static String not_able_to_encrypt_csk = "CAM_CRP_not_able_to_encrypt_csk";
    public final static String autoca_password_mismatch = "CAM_CRP_autoca_password_mismatch";

    public final static String csk_invalid_msg_version = "CAM_CRP_csk_invalid_msg_version";

    public final static String not_able_to_generate_csk_request_ip = "CAM_CRP_not_able_to_generate_csk_request_ip";
    public final static String not_able_to_generate_csk_request_locale = "CAM_CRP_not_able_to_generate_csk_request_locale";
    public final static String not_able_to_generate_csk_request_cert = "CAM_CRP_not_able_to_generate_csk_request_cert";

    public final static String not_able_to_generate_ca_request_type = "CAM_CRP_not_able_to_generate_ca_request_type";
    public final static String not_able_to_generate_ca_request_locale = "CAM_CRP_not_able_to_generate_ca_request_locale";
    public final static String not_able_to_generate_ca_request_digest = "CAM_CRP_not_able_to_generate_ca_request_digest";

    public final static String csk_invalid_request_version = "CAM_CRP_csk_invalid_request_version";
    public final static String read_entrust_ual_error = "CAM_CRP_read_entrust_ual_error";
    public final static String csk_password_has_extended_characters = "CAM_CRP_csk_password_has_extended_characters";
    public final static String csk_request_failed = "CAM_CRP_csk_request_failed";

    /**
     * Twelve fields share the config_test_ stem: the two *_test_title and *_test_description pairs
     * (one here, one further down) and eight *_error or trustroot entries. Values follow the same
     * rule, so config_test_sync_cm_error maps to "CAM_CRP_config_test_sync_cm_error".
     */
    public final static String config_test_csk_request_test_title = "CAM_CRP_config_test_csk_request_test_title";
    public final static String config_test_csk_request_test_description = "CAM_CRP_config_test_csk_request_test_description";

    public final static String config_test_camfactory_initialize_error = "CAM_CRP_config_test_camfactory_initialize_error";
    public final static String config_test_sync_cm_error = "CAM_CRP_config_test_sync_cm_error";
    public final static String config_test_get_cert_and_key_error = "CAM_CRP_config_test_get_cert_and_key_error";
    public final static String config_test_create_v1_request_error = "CAM_CRP_config_test_create_v1_request_error";
    public final static String config_test_create_new_request_error = "CAM_CRP_config_test_create_new_request_error";
    public final static String config_test_no_active_cm_error = "CAM_CRP_config_test_no_active_cm_error";
    public final static String sys_prot_key_encrypt_failure = "CAM_CRP_sys_prot_key_encrypt_failure";
    public final static String sys_prot_key_decrypt_failure = "CAM_CRP_sys_prot_key_decrypt_failure";

    public final static String cert_tool_directory_location = "CAM_CRP_cert_tool_directory_location";

    public final static String socket_factory_create_failed = "CAM_CRP_socket_factory_create_failed";

    /**
     * The mixed case of getMethod_failed is kept, so the value is "CAM_CRP_getMethod_failed" with
     * an upper-case M. Neighbouring entries are all lower case, so this one can be missed by a
     * lower-case text search.
     */
    public final static String getMethod_failed = "CAM_CRP_getMethod_failed";
    public final static String invoke_failed = "CAM_CRP_invoke_failed";
    public final static String getinstance_failed = "CAM_CRP_getinstance_failed";
    public final static String hostname_verifier_failed = "CAM_CRP_hostname_verifier_failed";
    public final static String trust_manager_failed = "CAM_CRP_trust_manager_failed";
    public final static String get_weblogic_ssl_context_class_failed = "CAM_CRP_get_weblogic_ssl_context_class_failed";
    public final static String ssl_socket_creation_failed = "CAM_CRP_ssl_socket_creation_failed";
    public final static String invalid_ssl_socket_factory = "CAM_CRP_invalid_ssl_socket_factory";
    public final static String get_weblogic_ssl_socket_class_failed = "CAM_CRP_get_weblogic_ssl_socket_class_failed";

    public final static String new_cert_lifetime = "CAM_CRP_new_cert_lifetime";

    public final static String unknown_encoded_plaintext_version = "CAM_CRP_unknown_encoded_plaintext_version";
    public final static String pkcs7_detached_signature = "CAM_CRP_pkcs7_detached_signature";

    public final static String invalid_crypto_provider = "CAM_CRP_invalid_crypto_provider";

    public final static String jvm_env_could_not_find_jce = "CAM_CRP_jvm_env_could_not_find_jce";
    public final static String jvm_env_could_not_find_jsse = "CAM_CRP_jvm_env_could_not_find_jsse";
    public final static String jvm_env_could_not_find_securerandom = "CAM_CRP_jvm_env_could_not_find_securerandom";
    public final static String jvm_env_could_not_add_jce = "CAM_CRP_jvm_env_could_not_add_jce";
    public final static String jvm_env_could_not_add_jsse = "CAM_CRP_jvm_env_could_not_add_jsse";

    /**
     * Four fields start with DSServiceAccessSession_, and their values keep that capitalized stem
     * exactly. For example, DSServiceAccessSession_no_token maps to
     * "CAM_CRP_DSServiceAccessSession_no_token", a string of 39 characters.
     */
    public final static String DSServiceAccessSession_no_password = "CAM_CRP_DSServiceAccessSession_no_password";
    public final static String DSServiceAccessSession_no_token = "CAM_CRP_DSServiceAccessSession_no_token";
    public final static String DSServiceAccessSession_invalid_version = "CAM_CRP_DSServiceAccessSession_invalid_version";
    public final static String DSServiceAccessSession_alg_not_found = "CAM_CRP_DSServiceAccessSession_alg_not_found";

    public final static String config_test_trustroot_test_title = "CAM_CRP_config_test_trustroot_test_title";
    public final static String config_test_trustroot_test_description = "CAM_CRP_config_test_trustroot_test_description";
    public final static String config_test_cafreshness_initialize_error = "CAM_CRP_config_test_cafreshness_initialize_error";
    public final static String config_test_different_trustroot = "CAM_CRP_config_test_different_trustroot";

    public final static String invalid_parameter = "CAM_CRP_invalid_parameter";

    public final static String cert_valid_period = "CAM_CRP_cert_valid_period";
    public final static String cert_valid_question = "CAM_CRP_cert_valid_question";
    public final static String cert_default_answer = "CAM_CRP_cert_default_answer";
    /**
     * The extra space before the literal here and on the next three lines is only source
     * formatting. Whitespace outside quotes is not part of a Java string, so these values follow
     * the same prefix-plus-name rule as the rest.
     */
    public final static String cert_unknown_url =  "CAM_CRP_cert_unknown_url";
    public final static String cert_caption =  "CAM_CRP_cert_caption";
    public final static String cert_source =  "CAM_CRP_cert_source";
    public final static String cert_details =  "CAM_CRP_cert_details";

    public final static String temp_cert_failure = "CAM_CRP_temp_cert_failure";

    public final static String could_not_create_generic_hmac_cipher_key = "CAM_CRP_could_not_create_generic_hmac_cipher_key";
    public final static String no_hmac_object = "CAM_CRP_no_hmac_object";
    public final static String invalid_message_version = "CAM_CRP_invalid_message_version";

    public final static String jvm_env_unsupported_version = "CAM_CRP_jvm_env_unsupported_version";

    /**
     * The pdfencrypt_ entries in this block and the three after the next blank line share one
     * stem. Names such as pdfencrypt_ovalue_step6 and pdfencrypt_ovalue_step6_badkey differ only
     * by a suffix, so as strings the first value is a prefix of the second.
     */
    public final static String pdfencrypt_no_rc4 = "CAM_CRP_pdfencrypt_no_rc4";
    public final static String pdfencrypt_no_md5 = "CAM_CRP_pdfencrypt_no_md5";
    public final static String pdfencrypt_no_rc4padding = "CAM_CRP_pdfencrypt_no_rc4padding";
    public final static String pdfencrypt_invalid_keylenth_for_revision = "CAM_CRP_pdfencrypt_invalid_keylenth_for_revision";
    public final static String pdfencrypt_ovalue_step6 = "CAM_CRP_pdfencrypt_ovalue_step6";
    public final static String pdfencrypt_ovalue_step6_badkey = "CAM_CRP_pdfencrypt_ovalue_step6_badkey";
    public final static String pdfencrypt_ovalue_step7 = "CAM_CRP_pdfencrypt_ovalue_step7";
    public final static String pdfencrypt_uvalue_step4 = "CAM_CRP_pdfencrypt_uvalue_step4";
    public final static String pdfencrypt_uvalue_step5 = "CAM_CRP_pdfencrypt_uvalue_step5";
    public final static String pdfencrypt_uvalue_step2 = "CAM_CRP_pdfencrypt_uvalue_step2";
    public final static String pdfencrypt_invalid_keylength = "CAM_CRP_pdfencrypt_invalid_keylength";
    public final static String pdfencrypt_digest_not_initialized = "CAM_CRP_pdfencrypt_digest_not_initialized";
    public final static String pdfencrypt_rc4_not_initialized = "CAM_CRP_pdfencrypt_rc4_not_initialized";
    public final static String pdfencrypt_no_alg_error = "CAM_CRP_pdfencrypt_no_alg_error";
    /**
     * This name has no underscore after pdfencrypt, and the value mirrors it as
     * "CAM_CRP_pdfencryptunsuported_alg_error". A search on the stem "pdfencrypt_" therefore skips
     * this field.
     */
    public final static String pdfencryptunsuported_alg_error = "CAM_CRP_pdfencryptunsuported_alg_error";

    public final static String pdfencrypt_no_aes = "CAM_CRP_pdfencrypt_no_aes";
    public final static String pdfencrypt_no_aespadding = "CAM_CRP_pdfencrypt_no_aespadding";
    public final static String pdfencrypt_encryption_cipher_not_initialized = "CAM_CRP_pdfencrypt_encryption_cipher_not_initialized";

    public final static String cert_tool_publisher_keystore = "CAM_CRP_cert_tool_publisher_keystore";
    public final static String cert_tool_example7 = "CAM_CRP_cert_tool_example7";

    public final static String cert_encoding = "CAM_CRP_cert_encoding";

    public final static String cacert_add_error = "CAM_CRP_cacert_add_error";
    public final static String cacert_upload_error = "CAM_CRP_cacert_upload_error";

    /**
     * These eight cm_store_wrapper_* fields join cm_store_wrapper_error further up. Their suffixes
     * keep mixed case where present, as in cm_store_wrapper_addData_error mapping to
     * "CAM_CRP_cm_store_wrapper_addData_error".
     */
    public final static String cm_store_wrapper_load_error = "CAM_CRP_cm_store_wrapper_load_error";
    public final static String cm_store_wrapper_loaded_error = "CAM_CRP_cm_store_wrapper_loaded_error";
    public final static String cm_store_wrapper_addData_error = "CAM_CRP_cm_store_wrapper_addData_error";
    public final static String cm_store_wrapper_deleteData_error = "CAM_CRP_cm_store_wrapper_deleteData_error";
    public final static String cm_store_wrapper_getData_error = "CAM_CRP_cm_store_wrapper_getData_error";
    public final static String cm_store_wrapper_getAllData_error = "CAM_CRP_cm_store_wrapper_getAllData_error";
    public final static String cm_store_wrapper_getAllDataKeys_error = "CAM_CRP_cm_store_wrapper_getAllDataKeys_error";
    public final static String cm_store_wrapper_freshness_error = "CAM_CRP_cm_store_wrapper_freshness_error";

    public final static String cacache_fresh_load_error = "CAM_CRP_cacache_fresh_load_error";
    public final static String cacache_fresh_setupwrite_error = "CAM_CRP_cacache_fresh_setupwrite_error";

    public final static String bibus_returned_error = "CAM_CRP_bibus_returned_error";
    public final static String verify_trusted_request_failed = "CAM_CRP_verify_trusted_request_failed";
    public final static String failure_parsing_xml_field = "CAM_CRP_failure_parsing_xml_field";

    public final static String gts_csk_hamc_digest_error = "CAM_CRP_gts_csk_hamc_digest_error";
    public final static String failure_exporting_entrust_cert = "CAM_CRP_failure_exporting_entrust_cert";
    
    public final static String empty_entrust_dn = "CAM_CRP_empty_entrust_dn";
    public final static String bad_entrust_dn = "CAM_CRP_bad_entrust_dn";

    public final static String bad_base64_input = "CAM_CRP_bad_base64_input";

    public final static String failed_find_JCE_provider = "CAM_CRP_failed_find_JCE_provider";

    /**
     * The eight ConfidentialityAlgorithm_ fields carry their capitals and digits into the values
     * unchanged. AES_256 and AES_128 differ only in their last three characters, while RC2 and
     * RC2_40 differ by the added "_40" suffix.
     */
    public final static String ConfidentialityAlgorithm_AES_256 = "CAM_CRP_ConfidentialityAlgorithm_AES_256";
    public final static String ConfidentialityAlgorithm_AES_128 = "CAM_CRP_ConfidentialityAlgorithm_AES_128";
    public final static String ConfidentialityAlgorithm_3DES = "CAM_CRP_ConfidentialityAlgorithm_3DES";
    public final static String ConfidentialityAlgorithm_RC2 = "CAM_CRP_ConfidentialityAlgorithm_RC2";
    public final static String ConfidentialityAlgorithm_RC4 = "CAM_CRP_ConfidentialityAlgorithm_RC4";
    public final static String ConfidentialityAlgorithm_DES = "CAM_CRP_ConfidentialityAlgorithm_DES";
    public final static String ConfidentialityAlgorithm_RC2_40 = "CAM_CRP_ConfidentialityAlgorithm_RC2_40";
    public final static String ConfidentialityAlgorithm_RC4_40 = "CAM_CRP_ConfidentialityAlgorithm_RC4_40";
}
