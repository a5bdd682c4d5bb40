package app.solver;

import androidx.constraintlayout.solver.SolverVariable;

/**
 * Differs from its base only in lowering t on the variable passed to z, after the base call.
 */
public class DecrementingSolverRow extends androidx.constraintlayout.solver.z_2 {
    public DecrementingSolverRow(androidx.constraintlayout.solver.l_2 linearSystem) {
        super(linearSystem);
    }

    @Override
    public void z(SolverVariable firstVariable) {
        super.z(firstVariable);
        // Lower the variable's counter once more after the base handling
        firstVariable.t--;
    }
}
