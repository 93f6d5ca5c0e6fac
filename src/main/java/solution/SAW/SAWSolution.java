/*
 * Represents a candidate walk on an n-by-n grid as n*n move letters (L, R, D, U) read from cell
 * (0,0), where the first null slot ends the walk. initialiseRandomly must run first: it sizes the
 * array and fills it by stepping to random unvisited neighbours until none remain.
 * evaluateSolution scores the length of the valid move prefix, and isFeasible replays the same
 * moves to report whether the whole walk stays valid. The mutation and crossover methods return
 * edited clones that keep the copied fitness until they are evaluated again.
 */
package solution.SAW;

import java.util.Random;

import problem.Problem;

import solution.Solution;

import utility.OutOfFunctionEvaluationsException;
import utility.Utils;

public class SAWSolution extends Solution{
    
   /**
    * Cells reached so far while initialiseRandomly builds a walk; clone copies neither this nor
    * the current position.
    */
   private  boolean visited[][];
   private int posX;
   private int posY;
   private boolean feasible = true;
   
   
    public void initialise(int n) {
        // A walk visits at most n*n cells, so it makes at most n*n-1 moves and at least one slot
        // stays null as the end marker.
        structure = new String[n*n];
        visited = new boolean[n][n];
         for (int i = 0; i < n; i++) {
            for (int j = 0; j < n ; j++) {
                visited[i][j]=false;
            }
        }
    }
        
    @Override
    public Solution clone() {
        SAWSolution solution = new SAWSolution();
        // The clone gets its own array, so later edits to its moves leave this solution's array
        // unchanged.
        solution.structure = new Object[structure.length];
        System.arraycopy(structure, 0, solution.structure, 0, structure.length);
        solution.setParameterMap(getParameterMap());
        solution.setCurrentFitness(currentFitness);
        return solution;
    }

    public String toString() {
        String output = " "; 
        for (Object w: structure) {
           output += w;
        }
        output += " Fitness=" + currentFitness;
        return output;
    }
    

    public boolean isFeasible(){
       int x=0,y=0;
       // Grid side is the n used by initialise, as structure.length is n*n.
       int size = (int) Math.sqrt(structure.length);
       boolean[][] v = new boolean[size][size];
       v[x][y] = true;
       // Replays the moves from (0,0) up to the first null slot. The walk fails on leaving the grid
       // or stepping on a cell it already visited.
       for (int i = 0; i < structure.length && structure[i] != null; i++) {
           String w = (String) structure[i];
                if(w.equals("L"))
                {
                   x = x-1; 
                }
                else if(w.equals("R"))
                {
                   x = x+1; 
                }
                else if(w.equals("D"))
                {
                   y= y-1; 
                }
                else if(w.equals("U"))
                {
                   y = y+1; 
                }  
                // Any letter other than the four leaves the position unchanged, so it fails here
                // because the cell is already marked; R then L fails on the L because (0,0) is
                // visited.
                if ((x<0) || (x>size-1) || (y<0) || (y>size-1) || (v[x][y]==true))
                {
                   feasible = false;
                   return false; 
                }
                                
                v[x][y] = true;
               
       }
       return true;
    }
    
    public void initialiseRandomly(Problem problem) {
       int cardinality = problem.getCardinality();
       initialise(cardinality);
       posX=0;
       posY=0;
       int position = 0;
       // The start cell is marked first so no move can return to it.
       visited[posX][posY]=true;
        // The walk stops only when every in-grid neighbour is visited, with position ending as the
        // number of moves written.
        while(posX > 0 && !visited[posX-1][posY] ||
              posX < cardinality-1 && !visited[posX+1][posY] ||
              posY > 0 && !visited[posX][posY-1] ||
              posY < cardinality-1 && !visited[posX][posY+1])
        {
            while(true) {
              double r = Math.random();
              // Branches are tried in order, each only when r is below its bound, so a blocked
              // move falls through: r = 0.1 with the left cell visited and the right one open
              // writes R. If no branch fits, r is drawn again.
              if (r < 0.25 && posX > 0 && !visited[posX-1][posY]) {
                 posX = posX-1;
                 structure[position++] = "L";
              } else if (r < 0.5 && posX < cardinality-1 && !visited[posX+1][posY]) {
                 posX = posX+1;
                 structure[position++] = "R";
              } else if (r < 0.75 && posY > 0 && !visited[posX][posY-1]) {
                 posY = posY-1;
                 structure[position++] = "D";  
              } else if (r < 1 && posY < cardinality-1 && !visited[posX][posY+1]) {
                 posY = posY+1;
                 structure[position++] = "U";
              } else {
                 continue;
              }
              break;
            } 

            visited[posX][posY]=true;
        }
    }

    public void evaluateSolution(Problem problem) throws OutOfFunctionEvaluationsException {
        int i = 0;
        problem.incrementFE();
        // Fitness is the number of moves the walk makes from (0,0) before the first null slot, or
        // before a move that would leave the grid or step on a cell already visited. For example,
        // moves R,U,L,D give 3.
        int side = problem.getCardinality();
        boolean[][] v = new boolean[side][side];
        int x = 0, y = 0;
        v[x][y] = true;
        while (i < structure.length && structure[i] != null) {
           x += structure[i].equals("R") ? 1 : structure[i].equals("L") ? -1 : 0;
           y += structure[i].equals("U") ? 1 : structure[i].equals("D") ? -1 : 0;
           if (x < 0 || x >= side || y < 0 || y >= side || v[x][y]) {
              break;
           }
           v[x][y] = true;
           i++;
        }
        currentFitness = i;
        // The fitness is stored before the budget check, so the solution evaluated last still
        // carries its score when the exception is thrown.
        if (problem.noAvailableFE()) {
            throw new OutOfFunctionEvaluationsException();
        }
        
    }
    
    public String getSolutionInSequence() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    

    public Solution singlepointMutation()
    {       
      Random rnd = Utils.random;
      Solution newSol = clone();
      // Only a slot inside the scored prefix changes, so currentFitness must be at least 1 because
      // nextInt rejects a bound of zero.
      int position = rnd.nextInt((int)currentFitness);
      int letter = rnd.nextInt(4);
      if (letter ==0) {
         newSol.structure[position] = "L";  
      } else if (letter ==1) {
         newSol.structure[position] = "R"; 
      } else if (letter ==2) {
         newSol.structure[position] = "D"; 
      } else if (letter ==3) {
         newSol.structure[position] = "U"; 
      }
      return newSol;              
    }

    public Solution[] singlePointCrossover(Solution parentSolution)
    {

        Solution[] children = new SAWSolution[2];
        children[0] = this.clone();
        children[1] = parentSolution.clone();
        int i;
        //pick a random crossover point
        int minLength = parentSolution.structure.length;
        if (minLength > structure.length) {
            minLength = structure.length;
        }
        // Each child takes the other source's first position slots and keeps its own source's
        // rest: with position 2, this = R,U,L and parent = U,R,R give child 0 = U,R,L and child 1
        // = R,U,R.
        int position = Utils.random.nextInt(minLength);
       
       for (i=0; i < position; i++) {
           children[0].structure[i] = parentSolution.structure[i];
           children[1].structure[i] = this.structure[i];
        } 
        for (int j = i; j < structure.length; j++) {
            children[1].structure[j] = this.structure[j]; 
        }
        for (; i<parentSolution.structure.length; i++) {
            children[1].structure[i] = parentSolution.structure[i];
        }

       return children;
    }

   
}
